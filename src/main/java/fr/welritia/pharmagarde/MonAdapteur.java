/*
 * Feeds a ListView with one centred text row per string of the given list, inflating the row
 * layout only when the list supplies no recycled view to reuse.
 */
package fr.welritia.pharmagarde;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MonAdapteur extends ArrayAdapter{

	List<String> listeArrondissement;
	LayoutInflater myInflater;
	Context myContext;


	public MonAdapteur(Context context, List<String> listeArrondissement) {
		super(context, R.layout.arrondissement, listeArrondissement);

		this.listeArrondissement = listeArrondissement;
		this.myInflater=LayoutInflater.from(context);
		this.myContext=context;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// With no recycled view a fresh row is inflated and tagged with a holder; otherwise the
		// recycled row is simply refilled below.
		if (rowView == null) {
			rowView = this.myInflater.inflate(R.layout.arrondissement,
					null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) rowView
					.findViewById(R.id.nomDeLArrondissement);
			rowView.setTag(viewHolder);

		}

		// Position indexes the same list handed to the superclass, so it stays within the range
		// its count reports.
		String arrondissement = listeArrondissement.get(position);

		TextView nomArrondissement = (TextView)rowView.findViewById(R.id.nomDeLArrondissement);


		nomArrondissement.setText(arrondissement);
		// Gravity is reapplied on every call, so recycled rows are centred as well.
		nomArrondissement.setGravity(Gravity.CENTER);

		return rowView;
	}

	static class ViewHolder {

		public TextView nameView;
	}
}
