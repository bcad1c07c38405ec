/*
 * Binds a list of UnePharmacie objects to ligne_pharmacie rows for a list view. getView inflates a
 * row only when no recycled view is given, then fills in the name, the address with postal code
 * and " Paris", a closing-time label derived from the day/night value, the phone number and the
 * formatted distance. The call and directions buttons carry their phone number or address as view
 * tags, which their click listeners read to start a dial intent or a geo map intent. When no app
 * can show the map, a one-button alert is built with the stored context.
 */
package fr.welritia.pharmagarde;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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

public class MonAdapteurDePharmacie extends ArrayAdapter {

    /**
     * Same list object handed to the superclass, whose count decides which positions getView
     * receives; getView indexes this list directly.
     */
    List<UnePharmacie> arrayListDePharmacies;
    LayoutInflater myInflater;
    /**
     * Used both to start the call and map activities and to build the alert dialog.
     */
    Context myContext;
    int position;

    public MonAdapteurDePharmacie(Context context, List<UnePharmacie> listPharmacie) {
        super(context, R.layout.ligne_pharmacie, listPharmacie);

        Log.d("myapp", "Je rentre dans monAdapteurDePharmacie");
        this.arrayListDePharmacies = listPharmacie;
        myInflater = LayoutInflater.from(context);
        this.myContext = context;
        Log.d("myapp", "Je sors de monAdapteurDePharmacie");

    }

    /**
     * Holds a row's TextViews so they can be stored on the row through its tag.
     */
    static class ViewHolder {
      public TextView nomPharmacieView;
      public TextView adressePharmacieView;
      public TextView horairesPharmacieView;
      public TextView numTelView;
      public TextView distanceView;
    }

    @Override
    public View getView (int position, View view, ViewGroup viewGroup){
        Log.d("myApp", "Je rentre dans getView pour la position"+position);

        View rowView = view;

        // A null view means there is no row to recycle, so one is inflated and a holder attached;
        // otherwise the passed row is refilled with this position's data.
        if (rowView == null) {

            rowView = myInflater.inflate(R.layout.ligne_pharmacie, null);

            // Je te permets ArrayAdapter de la perf grace au viewHolder
            ViewHolder createViewHolder = new ViewHolder();
            createViewHolder.nomPharmacieView = (TextView) rowView.findViewById(R.id.nomPharmacie);
            createViewHolder.adressePharmacieView = (TextView) rowView.findViewById(R.id.adressePharmacie);
            createViewHolder.horairesPharmacieView = (TextView) rowView.findViewById(R.id.horairePharmacie);
            createViewHolder.numTelView = (TextView) rowView.findViewById(R.id.numTel);
            createViewHolder.distanceView = (TextView) rowView.findViewById(R.id.distance);

            rowView.setTag(createViewHolder);

      }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        this.position = position;
        String nomPharmacie = arrayListDePharmacies.get(position).getNom();
        // For example, an address "12 rue X" with postal code 75011 gives "12 rue X, 75011 Paris".
        String adressePharmacie = arrayListDePharmacies.get(position).getAdresse() + ", " +
                arrayListDePharmacies.get(position).getCodePostal() +
                " Paris";

        String horairesPharmacie;
        Log.d("AND", arrayListDePharmacies.get(position).getNuitJour()+"");
        // The day/night value must be non-null because equals is called on it: "jour" gives "Ferme
        // à 21h", "nuit" gives "Ferme à 8h", and any other value gives "24h / 24".
        if (arrayListDePharmacies.get(position).getNuitJour().equals("jour")) {
            horairesPharmacie = "Ferme à 21h";
        } else if (arrayListDePharmacies.get(position).getNuitJour().equals("nuit")) {
            horairesPharmacie = "Ferme à 8h";
        } else {
            horairesPharmacie = "24h / 24";
        }

        final String numTel = arrayListDePharmacies.get(position).getNumeroDeTelephone();

        String distance = Globales.afficherLaDistance(arrayListDePharmacies.get(position)
                .getDistanceALutilisateur());

        //noms
        TextView nomPharmacieView = (TextView) rowView.findViewById(R.id.nomPharmacie);
        TextView adressePharmacieView = (TextView) rowView.findViewById(R.id.adressePharmacie);
        TextView horairesPharmacieView = (TextView) rowView.findViewById(R.id.horairePharmacie);
        ImageButton boutonTelView = (ImageButton) rowView.findViewById(R.id.bouton_tel);
        ImageButton boutonNavView = (ImageButton) rowView.findViewById(R.id.bouton_y_aller);
        TextView numTelView = (TextView) rowView.findViewById(R.id.numTel);
        // The tags are rewritten on every call, so a recycled row's buttons hold the current
        // pharmacy's number and address rather than those of the row's earlier position.
        boutonTelView.setTag(numTel);
        boutonNavView.setTag(arrayListDePharmacies.get(position).getAdresse() + ", " +
                arrayListDePharmacies.get(position).getCodePostal() +
                " Paris");
        TextView distanceView = (TextView) rowView.findViewById(R.id.distance);

        // Voici l'écouteur du bouton tél

        boutonTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String num = (String) v.getTag();

                Intent intent =
                        new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                myContext.startActivity(intent);

            }

        });

        // Ecouteur du bouton nav

        boutonNavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String adresse = (String) v.getTag();

                // With coordinates 0,0 and a q parameter, the map app searches for the address
                // text, for example geo:0,0?q=12 rue X, 75011 Paris.
                String uri = "geo:0,0?q=" + adresse;

                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(uri));
                    myContext.startActivity(intent);
                } catch (ActivityNotFoundException e){
                    buildAlertMessageNoCarto();
                }


            }

        });

        // En suite, je viens mettre à jour l'état de mes objets
        nomPharmacieView.setText(nomPharmacie);
        adressePharmacieView.setText(adressePharmacie);
        horairesPharmacieView.setText(horairesPharmacie);
        numTelView.setText(numTel);

        // For a formatted distance of "-1" no distance text is set and the label is made
        // invisible; a recycled row shows the label again for a real distance.
        if (distance.equals("-1")) {
            distanceView.setVisibility(View.INVISIBLE);

        } else {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText("à " + distance);
        }

        // Returns the row that was either reused or freshly inflated, now filled for this
        // position.
        return rowView;
    }


    // Etape obligatoire pour la nav lorsq' il n'y a pas d'application compatible
    // appelle d'une alerte lorsqu'il pas de Nav sur le tél
    private void buildAlertMessageNoCarto() {
        Log.d("And", "entrée dans buildAlertMessageNoCarto");

        AlertDialog.Builder builder = new AlertDialog.Builder(this.myContext);
        String messageAlerte = myContext.getString(R.string.messageAlertePasCarto);
        String stringOui = myContext.getString(R.string.stringOK);

        // The dialog is not cancelable, so it can only be dismissed with its single button, which
        // cancels it.
        builder.setMessage(messageAlerte)
                .setCancelable(false)
                .setPositiveButton(stringOui, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

        Log.d("And", "sortie de buildAlertMessageNoCarto");

    }




}
