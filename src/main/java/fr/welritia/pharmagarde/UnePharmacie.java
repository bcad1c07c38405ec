/*
 * Holds one on-call pharmacy and flattens it into a Parcel so it can pass between screens. The
 * record keeps the name, pharmacist, phone, address, postal code, day or night slot, coordinates
 * and distance to the user. writeToParcel and CREATOR must agree field by field. The distance is
 * the only mutable field; it is filled in after construction through its setter.
 */
package fr.welritia.pharmagarde;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Une pharmacie de garde, telle que UnePharmacieDAO la lit. Elle voyage dans les Intents
 * (Parcelable) vers la carte et les écrans de détail.
 */
public class UnePharmacie implements Parcelable {

	private String nom;
	/**
	 * Has no getter but still travels in the parcel.
	 */
	private String nomDuPharmacien;
	private String numeroDeTelephone;
	private String adresse;
	private String codePostal;
	private String nuitJour;
	private double latitude;
	private double longitude;
	// en mètres, -1 quand l'utilisateur n'est pas localisé
	private double distanceALutilisateur;

	public UnePharmacie(String nom, String nomDuPharmacien, String numeroDeTelephone, String adresse, String codePostal, String nuitJour, double latitude, double longitude, double distanceALutilisateur) {
		this.nom = nom;
		this.nomDuPharmacien = nomDuPharmacien;
		this.numeroDeTelephone = numeroDeTelephone;
		this.adresse = adresse;
		this.codePostal = codePostal;
		this.nuitJour = nuitJour;
		this.latitude = latitude;
		this.longitude = longitude;
		this.distanceALutilisateur = distanceALutilisateur;
	}

	public String getNom() {
		return nom;
	}
	public String getNumeroDeTelephone() {
		return numeroDeTelephone;
	}
	public String getAdresse() {
		return adresse;
	}
	public String getCodePostal() {
		return codePostal;
	}
	public String getNuitJour() {
		return nuitJour;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getDistanceALutilisateur() {
		return distanceALutilisateur;
	}
	/**
	 * Lets the distance be set once the user's position is known, after the row has been read.
	 */
	public void setDistanceALutilisateur(double distanceALutilisateur) {
		this.distanceALutilisateur = distanceALutilisateur;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	// Les champs sont écrits puis relus dans le même ordre
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nom);
		dest.writeString(nomDuPharmacien);
		dest.writeString(numeroDeTelephone);
		dest.writeString(adresse);
		dest.writeString(codePostal);
		dest.writeString(nuitJour);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(distanceALutilisateur);
	}

	public static final Parcelable.Creator<UnePharmacie> CREATOR = new Parcelable.Creator<UnePharmacie>() {
		public UnePharmacie createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the six readString and three readDouble
			// calls consume the parcel in the order writeToParcel wrote it, which is also the
			// constructor's parameter order. Adding a field means changing all three places
			// together.
			return new UnePharmacie(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readDouble());
		}

		public UnePharmacie[] newArray(int size) {
			// Parcelable needs this for arrays; the elements start as null.
			return new UnePharmacie[size];
		}
	};
}
