/*
 * Holds one emergency service row as two strings, a name and a phone number, which the emergency
 * DAO fills from cursor columns 1 and 2 when it builds its list.
 */
package fr.welritia.pharmagarde;

public class UnEmergencyNumber {

	public String nomEmergencyNumber;
	public String numeroEmergencyNumber;

	public String getNomEmergencyNumber() {
		return nomEmergencyNumber;
	}
	public void setNomEmergencyNumber(String nomEmergencyNumber) {
		this.nomEmergencyNumber = nomEmergencyNumber;
	}
	public String getNumeroEmergencyNumber() {
		return numeroEmergencyNumber;
	}
	public void setNumeroEmergencyNumber(String numeroEmergencyNumber) {
		this.numeroEmergencyNumber = numeroEmergencyNumber;
	}
	
	/**
	 * Stores both values as given, with no check, so a null read from the cursor stays null here.
	 */
	public UnEmergencyNumber(String nomEmergencyNumber, String numeroEmergencyNumber){
		this.nomEmergencyNumber = nomEmergencyNumber;
		this.numeroEmergencyNumber = numeroEmergencyNumber;
	}
	
}
