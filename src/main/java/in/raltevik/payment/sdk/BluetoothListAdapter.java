/*
 * Adapts a list of Bluetooth devices to two-line rows, showing the name above the MAC address.
 * Devices are added through addDevice, which skips duplicates and refreshes the list. Rows reuse
 * recycled views.
 */
package in.raltevik.payment.sdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The paired card readers BluetoothActivity lists, one row each with the device name and its MAC
 * address.
 */
public class BluetoothListAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference and not copied, so changes made to it elsewhere show
     * up here at the next refresh.
     */
    private final ArrayList<BluetoothDevice> devices;
    private final Context mContext;

    public BluetoothListAdapter(ArrayList<BluetoothDevice> devices, Context context) {
        this.devices = devices;
        this.mContext = context;
    }

    /** Adds device to the list, once, and refreshes the rows. */
    public void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares the device address, so a device reported twice during
        // discovery still gets one row.
        if (!devices.contains(device)) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with a device if the list order
        // changes.
        return position;
    }

    /**
     * getName needs the Bluetooth connect permission on newer Android versions. The annotation
     * only silences the lint check, so the permission must be granted before rows are drawn. A
     * device with no name shows an empty first line.
     */
    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BluetoothDevice device = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getAddress());
        return convertView;
    }
}
