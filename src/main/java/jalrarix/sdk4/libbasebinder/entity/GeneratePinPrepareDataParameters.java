package jalrarix.sdk4.libbasebinder.entity;

import android.app.Activity;
import android.widget.Button;

/**
 * Arguments of Core.GeneratePINPrepareData in one object: the activity that shows the PIN pad,
 * the buffer that receives the layout data (105 bytes, 113 when btnback is set), and the pad's
 * buttons.
 */
public class GeneratePinPrepareDataParameters {

    public Activity mActivity;
    public byte[] BackData;
    public Button btnb0;
    public Button btnb1;
    public Button btnb2;
    public Button btnb3;
    public Button btnb4;
    public Button btnb5;
    public Button btnb6;
    public Button btnb7;
    public Button btnb8;
    public Button btnb9;
    public Button btncancel;
    public Button btnconfirm;
    public Button btnclean;
    public Button btnback;
}
