/*
 * Draws drawer entries as text rows with their icon on the left. The one selected row is painted
 * in the primary color and the others in black; select changes the highlighted row and redraws.
 */
package elbelor.com.blogreader.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import elbelor.com.blogreader.domain.DrawerMenuItem;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerMenuItem> {
    private int colorPrimary;
    /**
     * -1 matches no position, so nothing is highlighted until select runs.
     */
    private int selected = -1;

    public DrawerAdapter(Context context, int resource, List<DrawerMenuItem> items) {
        super(context, resource, items);
    }

    public void setColorPrimary(int colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout's root to be a TextView, which ArrayAdapter also requires
        // when given only a layout id.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
        view.setTextColor(position == selected ? colorPrimary : Color.BLACK);
        return view;
    }
}
