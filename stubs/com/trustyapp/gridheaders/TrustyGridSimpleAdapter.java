// Stand-in for the grid-with-section-headers library (com.trustyapp.gridheaders): a list adapter
// whose items are grouped by header id; consecutive items with the same id share one header.
package com.trustyapp.gridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface TrustyGridSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
