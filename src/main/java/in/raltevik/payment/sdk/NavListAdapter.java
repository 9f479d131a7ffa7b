/*
 * Adapts a list of maps into navigation rows, each with an icon, a title and an optional subtitle.
 * getView inflates a row only when none is supplied for reuse, then fills it from the map at that
 * position; item ids are simply positions.
 */
package in.raltevik.payment.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NavListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Each map needs "image" as an Integer resource id and "text" as a String; "sub_text" as a
     * String is optional.
     */
    ArrayList<HashMap<String,Object>> listItems;

    /**
     * Overwritten on every getView call, so they hold only the views of the last row bound.
     */
    ImageView navImage;
    TextView navText;
    TextView navSubText;

    public NavListAdapter(ArrayList<HashMap<String,Object>> listItems, Context context) {
        this.listItems = listItems;
        mContext = context;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public HashMap<String,Object> getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HashMap<String,Object> item = getItem(position);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // A recycled row is reused as is; a new one is inflated without attaching it to the
        // parent.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.raltevik_nav_list_item, parent, false);
        }
        // Look up the views of the row being bound, which may be a recycled one
        navImage = (ImageView) convertView.findViewById(R.id.navImage);
        navText = (TextView) convertView.findViewById(R.id.navText);
        navSubText = (TextView) convertView.findViewById(R.id.navSubText);

        int image = (int) item.get("image");
        navImage.setImageResource(image);
        String text = (String) item.get("text");
        navText.setText(text);

        // Both branches set the visibility because a recycled row may keep the state of the item
        // it showed before.
        if(item.containsKey("sub_text")) {
            navSubText.setVisibility(View.VISIBLE);
            String subText = (String) item.get("sub_text");
            navSubText.setText(subText);
        } else {
            navSubText.setVisibility(View.GONE);
        }

        return convertView;
    }

}
