/*
 * Builds one row per emergency number in the given list, showing its name and number beside a
 * phone button that starts a call to that number through the context passed in. Rows come from the
 * ligne_emergency_number layout, which is inflated only when the list supplies no recycled view.
 */
package fr.welritia.pharmagarde;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class MonAdapteurDeEmergencyNumber extends ArrayAdapter {

	int position;
	List<UnEmergencyNumber> arrayListDEmergencyNumber;
	LayoutInflater myInflater;
	Context myContext;


	public MonAdapteurDeEmergencyNumber(Context context, List<UnEmergencyNumber> arrayListDEmergencyNumber) {
		super(context,R.layout.ligne_emergency_number, arrayListDEmergencyNumber);
		
		Log.d("myapp","Je rentre dans monAdapteurDEmergencyNumbers");
		
		this.arrayListDEmergencyNumber = arrayListDEmergencyNumber;
		this.myInflater=LayoutInflater.from(context);
		this.myContext=context;

		
		Log.d("myapp","Je sors de monAdapteurDEmergencyNumbers");
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.d("myApp","Je rentre dans getView pour la position" +position);
		
		View rowView=convertView;
		if (rowView == null) {			
			rowView = this.myInflater.inflate(R.layout.ligne_emergency_number,null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nomEmergencyNumberView = (TextView) rowView.findViewById(R.id.nomEmergencyNumber);
			viewHolder.numEmergencyView = (TextView) rowView.findViewById(R.id.numeroEmergencyNumber);
			rowView.setTag(viewHolder);
		
		}

		// The field keeps only the position of the last row built, so it cannot tell which row a
		// later button click came from.
		this.position = position;

		
		String nomEmergencyNumber = arrayListDEmergencyNumber.get(position).getNomEmergencyNumber();
		
		String numeroEmergencyNumber = arrayListDEmergencyNumber.get(position).getNumeroEmergencyNumber();
		
		TextView nomEmergencyView = (TextView)rowView.findViewById(R.id.nomEmergencyNumber);
		ImageButton boutonTelView = (ImageButton)rowView.findViewById(R.id.bouton_tel_emergency);
		TextView numeroEmergencyView = (TextView)rowView.findViewById(R.id.numeroEmergencyNumber);

		// Storing the number on the button lets the click read it back from the tag, so a recycled
		// row calls the number it currently shows rather than the one it was first built with.
		boutonTelView.setTag(numeroEmergencyNumber);

		// Each bind replaces the button's previous listener, since a view holds a single click
		// listener.
		boutonTelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String num = (String)v.getTag();
				// ACTION_CALL places the call directly instead of opening the dialer, and on
				// Android it needs the CALL_PHONE permission; the URI is "tel:" followed by the
				// stored number.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num));
				myContext.startActivity(intent);

			}
		});

		
		
		nomEmergencyView.setText(nomEmergencyNumber);
		numeroEmergencyView.setText(numeroEmergencyNumber);
		return rowView;
	}

	static class ViewHolder {

		public TextView nomEmergencyNumberView;

		public TextView numEmergencyView;
	}
}
