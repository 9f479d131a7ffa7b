/*
 * Screen that lists the phone's already-paired Bluetooth devices whose names begin with "VM30" and
 * lets the user choose one. The chosen device's MAC address is stored in PaymentManager, and the
 * activity then opens PaymentActivity and finishes. If the launching intent had extras, that same
 * intent is reused, so the payment details travel on. FLAG_ACTIVITY_FORWARD_RESULT passes
 * PaymentActivity's result back to whoever started this screen. If Bluetooth is off, scanDevices
 * asks the system to enable it, and onActivityResult scans again once the user agrees.
 */
package in.raltevik.payment.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothActivity extends AppCompatActivity {

    /**
     * Request code for the enable-Bluetooth prompt, matched in onActivityResult.
     */
    public static int REQUEST_BLUETOOTH = 1;
    ArrayList<BluetoothDevice> bluetoothDevices;
    BluetoothListAdapter bluetoothListAdapter;
    ListView listView;
    FloatingActionButton floatingActionButton;
    LinearLayout progressLayout;
    private BluetoothAdapter bTAdapter;
    /**
     * Kept so a selected device can forward the caller's extras, such as payment data or
     * connectivity_error, to PaymentActivity.
     */
    Intent extraIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_bluetooth);
        extraIntent = getIntent();
        listView = (ListView) findViewById(R.id.bluetoothList);
        progressLayout = (LinearLayout) findViewById(R.id.blProgressBar);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.scanBluetoothDevice);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanDevices();
            }
        });

        // This is null on hardware without Bluetooth, a case handled further down.
        bTAdapter = BluetoothAdapter.getDefaultAdapter();

        // Registered before the null-adapter check, but items only appear after scanDevices has
        // filled the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BluetoothDevice device = bluetoothListAdapter.getItem(i);

                // Store MAC
                PaymentManager.getInstance().setMacAddress(device.getAddress());

                Intent intent;

                // Reusing the original intent with its class changed keeps every extra the caller
                // supplied.
                if (extraIntent != null && extraIntent.getExtras() != null) {
                    extraIntent.setClass(BluetoothActivity.this, PaymentActivity.class);
                    intent = extraIntent;
                } else {
                    intent = new Intent(BluetoothActivity.this, PaymentActivity.class);
                }

                // Setting this flag makes PaymentActivity's setResult go to this activity's
                // caller, which is needed because this screen finishes right away.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        });

        // With no adapter the screen shows an exit dialog and stops setup. The Exit button ends
        // the whole process.
        if (bTAdapter == null) {
            new AlertDialog.Builder(this)
                    .setTitle("Not compatible")
                    .setMessage("Your phone does not support Bluetooth")
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            return;
        }

        // The list is filled synchronously from bonded devices, so the progress view can be hidden
        // straight after.
        scanDevices();
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // A connectivity error passed back in the intent is shown as a long Snackbar over the
        // device list.
        if (extraIntent != null && extraIntent.getExtras() != null && extraIntent.hasExtra("connectivity_error")) {
            View parentLayout = findViewById(android.R.id.content);
            Snackbar.make(parentLayout, extraIntent.getStringExtra("connectivity_error"), Snackbar.LENGTH_LONG).show();
        }

    }

    /**
     * Rescans only when the enable prompt returns RESULT_OK. A refusal leaves the list as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BLUETOOTH) {
            if (resultCode == RESULT_OK) {
                scanDevices();
            }
        }
    }


    /**
     * False both when the device has no Bluetooth and when Bluetooth is switched off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Replaces the adapter with a fresh list on each call, so repeated scans do not pile up
     * duplicate entries.
     */
    public void scanDevices() {
        // The enable prompt is asynchronous, so the bonded-device read below still runs on this
        // pass. The list is refreshed once the prompt returns RESULT_OK.
        if (!bTAdapter.isEnabled()) {
            Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBT, REQUEST_BLUETOOTH);
        }

        // Only devices already paired with the phone are returned. No discovery of new devices
        // happens here.
        Set<BluetoothDevice> pairedDevices = bTAdapter.getBondedDevices();

        bluetoothDevices = new ArrayList<>();
        bluetoothListAdapter = new BluetoothListAdapter(bluetoothDevices, this);
        listView.setAdapter(bluetoothListAdapter);

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String deviceBTName = device.getName();
                // The name must be longer than four characters and start with "VM30". Unnamed
                // devices and a name of exactly "VM30" are not listed.
                if(deviceBTName != null && deviceBTName.length()>4 && deviceBTName.substring(0,4).equals("VM30")){
                    bluetoothListAdapter.addDevice(device);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
