/*
 * Starts the shops list and the food list loading in parallel and gathers their stores into lojas.
 * Once both have answered, it builds one MapFloor per floor id and lists the floors in a spinner.
 * Choosing a floor redraws a 600×400 bitmap and the list of that floor's stores, and tapping a
 * store opens LojaActivity. A failure cancels the other load and shows the error; onDestroy
 * cancels whatever is still pending. piso holds the floor on display, which onItemClick reads to
 * find the tapped store.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.ShopListRequest;
import app.model2.MapFloor;
import app.model2.Store;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The floor map: the stores of every area (ShopListRequest for shops and for food) grouped by
 * floor, each floor drawn with its stores at their coordinates, north up. The "loja" extra is
 * marked and its floor comes first; a store of the floor's list opens its screen ("veioDaPlanta").
 */
public class PlantaActivity extends BaseListActivity implements ConnectionListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * The store passed in, or null when the map was opened without one. It decides the first floor
     * shown and which dot is red.
     */
    public Store loja;
    /**
     * The requests still running. Each answer removes its own, so an empty list after a success
     * means both lists are in.
     */
    public List<ApiRequest> loadingTasks = new ArrayList<>();
    public List<Store> lojas = new ArrayList<>();
    public List<MapFloor> pisos = new ArrayList<>();
    /**
     * The floor on display. mostrarPiso sets it before giving its list a click listener, so
     * onItemClick never finds it null.
     */
    public MapFloor piso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planta);
        setTitle(R.string.mainmenu_planta);
        loja = getIntent().getParcelableExtra("loja");
        // Both requests start at once and may answer in either order.
        for (boolean food : new boolean[]{false, true}) {
            ApiRequest task = new ShopListRequest(this, food, "", AppUtils.getShoppingCookie(this));
            loadingTasks.add(task);
            task.execute();
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        loadingTasks.remove(request);
        // lojas grows in the order the answers arrive, shops or food first.
        lojas.addAll((List<Store>) request.result);
        // Only the last answer builds the floors, so montarPisos runs with both lists merged.
        if (loadingTasks.isEmpty()) {
            montarPisos();
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // Stops the other pending load and forgets both, then shows the failed request's error in
        // the map layout.
        for (ApiRequest task : loadingTasks) {
            task.cancel();
        }
        loadingTasks.clear();
        showLoadError(request, R.id.planta_layout);
    }

    /** One floor per id (MapFloor equals by mapId) holding its stores, in the floors' order. */
    public void montarPisos() {
        for (Store store : lojas) {
            for (MapFloor floor : store.floors) {
                // A linear search over pisos, so the cost grows with the number of floors times
                // the number of store-floor links.
                int i = pisos.indexOf(floor);
                if (i < 0) {
                    // A floor of our own, so the stores' floors stay free of the store lists they travel with.
                    MapFloor novo = new MapFloor();
                    novo.mapId = floor.mapId;
                    novo.name = floor.name;
                    novo.order = floor.order;
                    pisos.add(novo);
                    i = pisos.size() - 1;
                }
                pisos.get(i).stores.add(store);
            }
        }
        // Sorts ascending by order; for example, orders 2, 0, 1 come out as 0, 1, 2. The
        // subtraction is exact as long as the difference fits in an int.
        Collections.sort(pisos, (a, b) -> a.order - b.order);
        List<String> nomes = new ArrayList<>();
        int inicial = 0;
        for (MapFloor floor : pisos) {
            // The index is taken before the name is added, so it equals the floor's position in
            // pisos. With no loja, or a floorId that matches no floor, index 0 is shown.
            if (loja != null && floor.mapId == loja.floorId) {
                inicial = nomes.size();
            }
            nomes.add(floor.name);
        }
        // No stores, or stores without floors, leave pisos empty. The empty view then replaces the
        // map and no spinner is set up.
        if (pisos.isEmpty()) {
            showEmptyView(R.id.planta_layout, null);
            return;
        }
        Spinner spinner = (Spinner) findViewById(R.id.planta_pisos);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nomes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(inicial);
        spinner.setOnItemSelectedListener(this);
        mostrarPiso(pisos.get(inicial));
    }

    public void mostrarPiso(MapFloor floor) {
        piso = floor;
        // contains relies on Store equality. When the passed store is on this floor, its name goes
        // before the floor's in the legend.
        boolean marcada = loja != null && floor.stores.contains(loja);
        ((TextView) findViewById(R.id.planta_legenda)).setText(marcada ? loja.name + " · " + floor.name : floor.name);
        ((ImageView) findViewById(R.id.planta_mapa)).setImageBitmap(desenhar(floor));
        List<String> nomes = new ArrayList<>();
        for (Store store : floor.stores) {
            nomes.add(store.name);
        }
        ListView list = (ListView) findViewById(R.id.planta_lojas);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes));
        list.setOnItemClickListener(this);
    }

    /** The floor with its stores, framed by the coordinates of all the mall's stores. */
    public Bitmap desenhar(MapFloor floor) {
        // The bounds come from the stores of every floor, so all floors share one frame and a
        // store keeps its place when the floor changes.
        float minLat = Float.MAX_VALUE, maxLat = -Float.MAX_VALUE, minLon = Float.MAX_VALUE, maxLon = -Float.MAX_VALUE;
        for (Store store : lojas) {
            // A position of 0,0 means no coordinates; such stores neither widen the frame nor get
            // drawn below.
            if (store.latitude != 0 || store.longitude != 0) {
                minLat = Math.min(minLat, store.latitude);
                maxLat = Math.max(maxLat, store.latitude);
                minLon = Math.min(minLon, store.longitude);
                maxLon = Math.max(maxLon, store.longitude);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.rgb(236, 236, 236));
        paint.setTextSize(22);
        for (Store store : floor.stores) {
            if (store.latitude == 0 && store.longitude == 0) {
                continue;
            }
            // Maps longitude into x 40..440 and latitude into y 40..360, with higher latitude
            // drawn higher. For example, with minLon 10, maxLon 20 and a store at 15: x = 40 +
            // 400*5/10 = 240. The 1e-6 floor keeps a single-point frame from dividing by zero.
            float x = 40 + 400 * (store.longitude - minLon) / Math.max(maxLon - minLon, 1e-6f);
            float y = 40 + 320 * (maxLat - store.latitude) / Math.max(maxLat - minLat, 1e-6f);
            boolean marcada = store.equals(loja);
            paint.setColor(marcada ? Color.RED : Color.DKGRAY);
            canvas.drawCircle(x, y, marcada ? 14 : 8, paint);
            // The label sits 18 px right of the dot and 8 px below its centre, in the dot's
            // colour.
            canvas.drawText(store.name, x + 18, y + 8, paint);
        }
        return bitmap;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mostrarPiso(pisos.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(LojaActivity.class).getClass());
        // position indexes piso.stores directly, because mostrarPiso built the list from it in the
        // same order.
        intent.putExtra("loja", piso.stores.get(position));
        intent.putExtra("veioDaPlanta", true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Any load still pending is cancelled along with the screen.
        for (ApiRequest task : loadingTasks) {
            task.cancel();
        }
        super.onDestroy();
    }
}
