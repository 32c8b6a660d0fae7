/*
 * Lists parking bays, showing each bay's sector as a floor label, its bay number, and a camera
 * thumbnail fetched from a signed URL. getView reuses a ParkingSpotHolder from the view tag. The
 * holder tracks which bay it shows and whether that bay's image has loaded, so scrolling back to
 * the same bay does not fetch it again. The thumbnail URL is built from string resources, the
 * device id and the current time in epoch seconds, with a signature from CpfValidator.hash over
 * the same values. Picasso's callback then sets the holder's loaded flag and the image's
 * visibility.
 */
package app.offers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.model2.ParkingBay;
import app.nav.menu.CpfValidator;
import app.nav.menu.IntentLauncher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ParkingSpotAdapter extends SelectableBaseAdapter {
    public LayoutInflater inflater;
    public List<ParkingBay> spots;

    public ParkingSpotAdapter(Context context, List<ParkingBay> spots) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.spots = spots;
    }

    @Override
    public int getCount() {
        return spots.size();
    }

    @Override
    public Object getItem(int position) {
        return spots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkingSpotHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ParkingSpotHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.estacionamento_lista_vagas_celula, null);
            holder = new ParkingSpotHolder(convertView);
            convertView.setTag(holder);
        }

        ParkingBay spot = spots.get(position);

        // A holder whose image already loaded for this same bay skips reloading; binding a
        // recycled row to a different bay loads that bay's picture.
        if (holder.boundSpot != spot) {
            holder.loaded = false;
            holder.boundSpot = spot;
        }
        if (!holder.loaded) {
            // Bays with no uuid have no camera image, so the view is hidden and loaded stays
            // false, which makes this check run again on every bind.
            if (spot.uuid == null || spot.uuid.length() <= 0) {
                holder.image.setVisibility(View.GONE);
            } else {
                // The camera thumbnail URL carries a signature over the request parameters
                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                // The string to sign is a leading string resource followed by device, lat, lon,
                // site and ts as key=value pairs joined by commas, which are the same values the
                // query sends apart from the signature itself.
                String data = context.getString(AppStrings.park_assist_secret) + "device=" +
                        IntentLauncher.getDeviceId(context) + ",lat=" + context.getString(
                        AppStrings.latitude_shopping) + ",lon=" + context.getString(
                        AppStrings.longitude_shopping) + ",site=" +
                        context.getString(AppStrings.park_assist_site) + ",ts=" + timestamp;
                String signature = CpfValidator.hash(data);
                // The query repeats every signed value with & separators and puts the signature
                // between lon and site. The ts sent must equal the one that was signed, which is
                // why the timestamp is computed once above and used in both places.
                String imageurl = new StringBuffer()
                        .append(ActivityLauncher.appContext.getResources().getString(AppStrings.park_assist_url))
                        .append("/thumbnails/")
                        .append(spot.uuid)
                        .append(".jpg")
                        .append("?")
                        .append("device=")
                        .append(IntentLauncher.getDeviceId(context))
                        .append("&lat=")
                        .append(context.getString(AppStrings.latitude_shopping))
                        .append("&lon=")
                        .append(context.getString(AppStrings.longitude_shopping))
                        .append("&signature=")
                        .append(signature)
                        .append("&site=")
                        .append(context.getString(AppStrings.park_assist_site))
                        .append("&ts=")
                        .append(timestamp).toString();
                // A final copy of the holder is made so the anonymous callback can set loaded and
                // the image's visibility on the row it was started for.
                final ParkingSpotHolder holderRef = holder;
                Picasso loader = Picasso.get();
                RequestCreator r = loader.load(imageurl);
                r.into(holder.image, new Callback() {

                    @Override
                    public void onSuccess() {
                        // loaded is set only on success, so a bay whose load failed or is still
                        // pending gets requested again on its next bind.
                        holderRef.loaded = true;
                        holderRef.image.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holderRef.loaded = false;
                        holderRef.image.setVisibility(View.GONE);
                    }
                });
            }
        }

        // The floor label is the piso string, a space, then the sector; for example, sector 2
        // gives the piso text followed by " 2".
        String floor = context.getString(AppStrings.piso) + " " + spot.sector;
        holder.floor.setText(floor);
        holder.floor.setMaxLines(1);
        holder.area.setText(spot.bayNumber);
        holder.area.setMaxLines(1);

        return convertView;
    }

    /**
     * loaded and boundSpot carry state between binds of the same recycled row. boundSpot is
     * compared by reference, so an equal but distinct ParkingBay object counts as a new bay and is
     * loaded again.
     */
    public class ParkingSpotHolder {
        public ImageView image;
        public TextView floor;
        public TextView area;
        public boolean loaded;
        public ParkingBay boundSpot;

        public ParkingSpotHolder(View convertView) {
            image = (ImageView) convertView.findViewById(IdRes.imagem_camera_vaga);
            floor = (TextView) convertView.findViewById(IdRes.piso_vaga);
            area = (TextView) convertView.findViewById(IdRes.area_vaga);
            LinearLayout placeHolder = (LinearLayout) convertView.findViewById(IdRes.vaga_place_holder);

            loaded = false;
        }

    }
}
