package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.melmerio.mispos.component.TranProc;
import com.zenvoZo.activity.AllServicesActivity;
import com.zenvoZo.activity.RaltevikVM30Activity;
import com.zenvoZo.activity.WposRecipitActivity;
import com.zenvoZo.controller.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/** J39 / S1: card payments on the VM30 reader through in.raltevik.payment.sdk. B2B build. */
public class MposTest extends AppTestBase {

    @Before
    public void b2b() {
        AppController.appType = "B2B";
        TranProc.reset();
    }

    @After
    public void b2c() throws Exception {
        AppController.appType = "B2C";
        // the SDK's process-wide singletons go with the process
        for (String name : new String[]{"PaymentManager", "KeyManager", "TerminalParameters", "RaltevikPaymentConstants", "ApiClient"}) {
            java.lang.reflect.Field instance = Class.forName("in.raltevik.payment.sdk." + name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Bluetooth is on and the VM30 reader is paired with this phone. */
    private static void pairReader() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(reader).setName("VM30-4001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
    }

    private RaltevikVM30Activity openMicroAtm() {
        pairReader();
        launch();
        Journeys.logIn(host);
        Journeys.tap(host, "All Services");
        host.runUntilOnTop(AllServicesActivity.class, 2_000);
        Journeys.tap(host, "Micro ATM2");
        RaltevikVM30Activity atm = host.runUntilOnTop(RaltevikVM30Activity.class, 5_000);
        host.runUntil(() -> portal.last("InitiateMicroATM") != null, 5_000);
        return atm;
    }

    @Test
    public void chipSaleReachesTheReceipt() {
        openMicroAtm();
        host.type(R.id.edt_amt, "250");
        host.click(R.id.cvSales);
        host.runUntilOnTop(in.raltevik.payment.sdk.BluetoothActivity.class, 10_000);
        System.out.println(host.screen());
        Journeys.tap(host, "VM30-4001");
        host.runUntilOnTop(WposRecipitActivity.class, 60_000);
        System.out.println(host.screen());
    }
}
