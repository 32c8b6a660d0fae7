// Stand-in for androidx.fragment.app.ListFragment: a fragment whose view is a ListView.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Its view is a bare ListView, without the progress indicator and empty-text container that the
 * library's ListFragment builds around the list.
 */
public class ListFragment extends Fragment {
    private ListView list;
    private ListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = new ListView(getActivity());
        view.setId(android.R.id.list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(android.R.id.list);
        list.setEmptyView(view.findViewById(android.R.id.empty));
        list.setOnItemClickListener((parent, v, position, id) -> onListItemClick(list, v, position, id));
        if (adapter != null) list.setAdapter(adapter);
    }

    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) list.setAdapter(adapter);
    }

    public ListView getListView() {
        return list;
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}
