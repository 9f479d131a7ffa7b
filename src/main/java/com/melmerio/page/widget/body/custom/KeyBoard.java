/*
 * Draws a numeric PIN pad as a single view, stacked top to bottom: a message line, an optional
 * amount line, a row of password boxes and a 4 by 3 grid of keys. The ten digit keys show 0 to 9
 * in an order shuffled once at construction. onSizeChanged computes every rectangle from the view
 * size, onDraw paints from those rectangles and the shared fields, and onTouchEvent maps a release
 * point back to a key number through getTouchRect. Typed digits collect in KEYVALUE and
 * inputCount, are reported to the listener after each key and are cleared after the confirm key.
 */
package com.melmerio.page.widget.body.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melmerio.trans.api.SystemApi;
import com.melmerio.utils.CommonConvert;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Keys are numbered 1 to 12 row by row: 1 to 9 show number[1..9], 10 deletes, 11 shows number[0]
 * and 12 confirms; onDraw, getTouchRect and onTouchEvent all use this numbering.
 */
public class KeyBoard extends View implements IKeyBoard {

    private static final String TAG = KeyBoard.class.getSimpleName();

    /**
     * Static, so a size set through setWidthHeight applies to every KeyBoard instance; while both
     * values are zero, onMeasure keeps the normally measured size.
     */
    private static int BWScreenWidth = 0;
    private static int BWScreenHeight = 0;

    private OnKeyBoardClickListener mListener;
    private float width;
    private float height;
    private Paint paint;
    /**
     * Shuffled digits 0 to 9; index 0 is shown on key 11 and indices 1 to 9 on keys 1 to 9.
     */
    private int[] number;
    private int white;
    private int gray;
    private int black;
    private int textSize;
    private int textMsgSize;
    /**
     * Twelve key rectangles in view coordinates, at index key number minus one, filled by
     * onSizeChanged.
     */
    private RectF[] keyRectFs;
    private RectF textRectFs;
    private RectF amountRectFs;
    /**
     * One rectangle per password box, sized to keyLen; entries are filled only when dispPwdBox is
     * true at the last size change.
     */
    private RectF[] keyIn;
    /**
     * Margin in pixels around the password box row, subtracted twice from width and height in the
     * layout arithmetic.
     */
    private static final int SIZE_ALIEN = 50;
    // 删除按钮的16进制的bitmap
    private String delBitmapHex = "89504E470D0A1A0A0000000D494844520000003B00000024080600000037A542FD0000000473424954080808087C0864880000086A494441546881D559ED73545719FFFDCEBD3759B24D4836402204024BDE20D94426404B6BEDE2D4D80CEE4E6258A73440B54E6DFBA1FACD0FFE07EA8CE34CBF68A7B54CA95558933A2266889649A5E3387622A394CD4B43584B20A5BC24D94DB2C9EEBDE7F14316061112B2BBA9FAFB78EF39E7797EE73CE739CF0B9125F6EFDFFFB28874027838DBB5561A66A61383C1E07AC3301E1391A7007873A8D38A81994C4A13FD22C983001E21592C221300CE034892D439D5320388884172B58878499602199C6C4B4B8B3B2F2FEF3111791AC03E001AC00D921F00F8A9D63A06C0CEA9E6194044F201D4933C0C60F96443A1509ED6FACB5AEB8324BF945E748EE449A5D4EB53535367E3F1B8CECFCF97DCABBF3CB8DDEE552E97CB129118B960C00F4CB6BDBDBDD4B6ED5D4AA96749EE161117C919006F017807C0B9DEDEDE9995517DF9088542741C278905CB03F08064DBDBDB4B4564B752AA13C0E3008A008C89C85F44E4B8D6FA6F5D5D5D532BA376EEB02459BFDFEF524AED10910E92070008804F49BE07E047A954EAE2891327663390CDF45A2B3DE736D4623FFD7EBFE9F1789A45E430808EF4E7190061C7715E514A7D74E2C489C472853637375BA150C8B55C5D0F1D3A54E0F7FB337E2E8DFBFD686D6D2D72BBDD8D8661BC40F289B4FB9E00704444DE314DF3C37038BC6CA281406093C7E3692519AAA9A9895754544C8F8E8ECE2F3627180CD63634340453A954BBDBED9EABAFAFBF16894416F5F8F5F5F596885400789CA417B8CFC90683C14297CBD5689AE63322D22222E522F23180DF28A58ED9B67D361C0E4F2F97280098A6F928C90E11E9340CE3507171F18EB6B6B6E2FB8DEFE8E8A8B62CEB2900CF8A48A788ECD55A576624FBEE0FCDCDCD16805A920100CF03B0485E05D0A794FAE1F4F4F4A59E9E9E454F62097C5E446A489603F8B6D61A22E2F8FDFE0FFAFAFAE66E0D0A8542462C165B2D22419221003B492600546BAD3703185CAEE0BB4FD6D8B06183D7B2AC43E9C7380FC0B488FC4A6BFDCAE8E8E83F7B7A7A9299F30492C9E4AB247F01603C2DFF80699ACF793C9EE63BEF632C165BE776BB5F24D909A04944E200DED55A1F9B9999399389ECDB8B8742A155F3F3F39B0CC37809400B806211B94EF2886DDBBF4D241223FDFDFDA96C880240341A1DABAAAA3A699AA62322CF935C2F227B01182525256C6B6BFB90E4E7007C95644844B692BC01E07DADF5EB8EE3FC23D3F7DC04803D7BF6AC4AA552B5966505010444A49CE42592EF8AC8F144223194AB80E1FCF9F34997CB35E8F57A138EE31401D847B25A445A482648BE0F6023803600F500AE89C87B24C38944E24FD95C21D3EFF79B4545459B487E05C07701B8017C2A22A7B5D63FB02CEB4A6F6F6F56A67B37FAFBFB535EAFF7E2FCFCFC8F5D2E1701B491AC06F09C883C0A6015C9CD0066019C11915F767777FF2E5BB9A6C7E3D940F299B4A72B223945F26DADF55B939393637D7D7D2B12D487C36107C054201078D534CD49922F92AC04504D52019802F047DBB67F363737F7D75CC854245F02F024800A9236806E113965DBF6E84A11BD037A7474F413A5D44500630084643E000B404244FEAE94FA385757E8BE1194CBE5FA2C3217D6D5D555A79FA2D52242004900A9748A5665184655201058930B61C6B66DDB3E02500C60338012005B48C61CC7192B2F2FBF198D46572411F7FBFDE6AE5DBB4A45E430C9AF036820392B2297D38EAA94E40E0036C91B3E9F6F7CA9A8E94EDC2B8232CACACA662CCB1A2339AB94DA09E021925B4896E4E7E79FF3F97CB39148C4C931573635356D1091EF90FC5AFA6463004E02F8098011925E112901B095642180EB05050597C6C7C71F68F3EF49361A8D6A8FC733EB76BB279552936921EB48AE514AADD75A8F6DDCB83176E1C285ACDFD85B443B3A3A7C4AA903243BB060515701F42AA55E4B2693674DD3BCACB5BE49B292A487E43A00EB0A0B0B276A6A6AA687868696BCC3F7240B00636363B6CFE79B9A9F9FBF6C18C66A926B016C12912D245386614CD5D4D4DC181E1ECE9A703018DCA1940A90DC2F227524AF923C4DF258341A3DD3D7D7375D56563659505070452945001E11D908609352CAAD949AAEABABBB393838B828E1FB9205804824623735354D88C8A88878486E4D936E504A25485E76BBDD37C7C7C7B3725CDBB76FFF9652AA0D4023C91911F9BD52EAEDAEAEAE3FDC32D16834AA070606E2CDCDCDFDB66D970028C3C26BD1A4948A29A52E4522914BCB25FB6FDE381C0E3BD168F4826DDB6F8AC89B0092225208E069A5D4CB5EAFB7B2B5B5352F1BB2002E61212A9A00F06BA5D46B24FF7C8F71FAE8D1A3B35AEB3700BC417218C0747AEECD4C04FF473E3B3E3EAE6B6B6BE3E9E0620E0B776A0D000F80F54AA92B3E9F6F2A1289641455555757C7945257010C90EC564A0D2C962E363434241CC799109111113907E0742291B8303232B268D8B8A819DF89A1A1A1E4962D5B26497E62188687E41A9215003693B46DDB9E6A6C6CBC9909E1E1E1E1C9DADADA2B2447BABBBB072291C8DC62E3239188F87CBEC9783C3E6A9AE6C8ECECECC553A74E2D994BDF8BECA245F27459E661002F0008902C0210D75A1F1191A396659D0B87C3296451175A298442A1558EE33C02E0FB249F041629CB000B8EA2ACACEC5A4141C1044953447690B4006C564AAD1191C1AAAAAAE95C78E95CE381CDF84E44A351BBAEAE6E8A648C0BD5E60A922522E201E0350CE36A4343C3442412C9A67A917364441600060707135555551396655D1791B55868279493DC0A40938C5756565E5BCA697C9658F69DBD1BA15028CF719C7D00BE49722F808700CC88C87111F9F9CCCCCCFF5AFB63B7887CEF56AB66D95DBC969616776161E13E11E9241944BAB105E076632B9D2AFE572122F9246F35B6760259B42C2DCB7A02C0412C34A1FF2F5A961991056E13FE02806F6061E7D6E646CD95C30339A87B616868283E3030707EFBF6EDA522B291E4865C2AB612F817CC27EA370E96B2450000000049454E44AE426082";
    private Bitmap delBitmap;
    /**
     * Field initialisers run before the constructor body calls init(), so these bytes exist when
     * init decodes them into delBitmap.
     */
    private byte[] delBuf = CommonConvert.hexStringToByte(delBitmapHex);
    // 关键key的值
    private String KEYVALUE = "";
    /**
     * Internal value produced by the delete key (key 10); it removes the last digit from KEYVALUE.
     */
    private final String KEY_CLEAR = "<";
    private final String KEY_DEL = "C";
    private final String KEY_ENTER = "确认";
    private final String KEY_CANCEL = "取消";
    /**
     * 总输入key的个数 10个数字 + 1个删除 + 1个确认 默认为12
     **/
    private int countBtn = 12;
    /**
     * 行
     */
    private int rows = 4;
    /**
     * 列
     */
    private int columns = 3;
    /**
     * 密码的输入框的键盘个数
     */
    private int keyLen = 6;
    /**
     * -1 while no finger is down, otherwise the key number from getTouchRect, which is 0 when the
     * point is outside every key.
     */
    private int down;

    /**
     * Number of filled password boxes: rises with each digit key, falls with delete, is capped at
     * keyLen and is reset by confirm.
     */
    private int inputCount;
    private String amount = "";
    private String dispMsg = "";
    private int gmin = 0;
    private int gmax = 0;
    private Context gContext = null;
    // 暂时控制金额的显示
    private boolean dispPwdBox = true;
    private boolean dispAmount = true;

    private boolean isBeep = false;
    private boolean dispPwdInfo = true;


    public int getKeyLen() {
        return keyLen;
    }

    @Override
    public void setKeyLen(int keyLen) {
        // The new boxes get rectangles from the current size, and are rebuilt at each size change.
        this.keyLen = keyLen;
        keyIn = new RectF[keyLen];
        // Before the first layout getWidth and getHeight are 0, so the boxes are computed from a
        // zero size until the real size change arrives.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public String getDispMsg() {
        return dispMsg;
    }

    @Override
    public void setDispMsg(String msg) {
        this.dispMsg = msg;
    }

    public boolean isBeep() {
        return isBeep;
    }

    public void setBeep(boolean beep) {
        this.isBeep = beep;
    }

    public boolean isDispAmount() {
        return dispAmount;
    }

    /**
     * onSizeChanged overwrites this flag from whether amount is empty, so a value set here lasts
     * only until the next size change.
     */
    @Override
    public void setDispAmount(boolean dispAmount) {
        this.dispAmount = dispAmount;
    }

    public boolean isDispPwdInfo() {
        return dispPwdInfo;
    }

    public void setDispPwdInfo(boolean dispPwdInfo) {
        this.dispPwdInfo = dispPwdInfo;
    }

    public boolean isDispPwdBox() {
        return dispPwdBox;
    }

    @Override
    public void setDispPwdBox(boolean showPwdBox) {
        this.dispPwdBox = showPwdBox;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * A non-empty amount is always drawn, but the space reserved for it is recalculated only at
     * the next onSizeChanged.
     */
    @Override
    public void setAmount(String amount) {
        this.amount = amount;

    }

    public KeyBoard(Context context) {
        super(context);
        this.gContext = context;
        init();
    }

    public KeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gContext = context;
        init();
    }

    public KeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gContext = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fixed size replaces what the parent allowed; if only one of the two values is set, the
        // other dimension becomes 0.
        if (BWScreenWidth != 0 || BWScreenHeight != 0)
            setMeasuredDimension(BWScreenWidth, BWScreenHeight);
    }

    /**
     * Fixed size used by onMeasure when either value is non-zero.
     */
    public void setWidthHeight(int Screenwidth, int ScreenHeight) {
        BWScreenHeight = ScreenHeight;
        BWScreenWidth = Screenwidth;
    }

    /**
     * Worked example with w 720, h 800, empty amount and boxes shown: tempHeight = 700 / 7.6 ≈
     * 92.1, py = 92 + 92.1 + 100 ≈ 284 after truncation, so the key grid height is 516, each key
     * row 129 pixels, each column 240 and textSize 51.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int textRows = 0;
        this.width = w;
        float tempWidth = width - SIZE_ALIEN * 2;

        // 判断金额收回 是否显示
        if ("".equals(amount)) {
            dispAmount = false;
        } else {
            dispAmount = true;
        }

        textRows = 2;
        if (dispAmount) {
            textRows += 1;
        }

        // The divisor counts one unit per text row and 1.4 units per key row, in the height left
        // after two margins.
        float tempHeight = (float) ((h - SIZE_ALIEN * 2) / (textRows + rows * 1.4));

        float tempHeightPd = tempHeight;
        if (dispAmount) {
            tempHeightPd += tempHeight;
        }
        // py is where the key grid starts: below the message and amount rows, plus the box row and
        // its two margins when the boxes are shown.
        int py = (int) tempHeightPd;

        if (dispPwdBox) {
            py = (int) (tempHeightPd);
            py += tempHeight + SIZE_ALIEN * 2;
        }
        this.height = h - py;
        // Key labels and the message both scale with the key grid height.
        this.textSize = (int) (height / 10);
        this.textMsgSize = (int) (height / 10);
        textRectFs = new RectF(0, 0, this.width, tempHeight);
        amountRectFs = new RectF(0, tempHeight, this.width, tempHeight + tempHeight);
        // 密码框
        if (dispPwdBox) {
            for (int i = 0; i < keyLen; i++) {
                // For i below keyLen, i % keyLen is i and i / keyLen is 0, so all boxes share one
                // row from tempHeightPd + 50 to tempHeightPd + tempHeight + 50; each box fills its
                // tempWidth / keyLen slot minus a 10 pixel gap on the left, about 103 pixels per
                // slot with tempWidth 620 and six boxes.
                keyIn[i] = new RectF((i % keyLen) * tempWidth / keyLen + SIZE_ALIEN + 10,
                        (i / keyLen) * tempHeight + tempHeightPd + SIZE_ALIEN,
                        ((i % keyLen) + 1) * tempWidth / keyLen + SIZE_ALIEN, (i + keyLen) / keyLen
                        * tempHeight + tempHeightPd + SIZE_ALIEN);
            }

        }

        // 键盘的12个按钮
        for (int i = 0; i < countBtn; i++) {
            // Column is i % columns and row is i / columns, so index 4 (key 5) lands in column 1,
            // row 1; (i + columns) / columns equals row + 1 and gives the bottom edge.
            keyRectFs[i] = new RectF((i % columns) * width / columns, py + (i / columns) * height / rows, ((i % columns) + 1)
                    * width / columns, py + (i + columns) / columns * height / rows);
        }
    }

    /**
     * Allocates the rectangle arrays before any layout so onSizeChanged can fill them; number is
     * assigned only here, so the digit order stays fixed for the life of the view.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        down = -1;
        keyRectFs = new RectF[countBtn];
        keyIn = new RectF[keyLen];
        white = Color.parseColor("#f8f7fa");
        gray = Color.parseColor("#939393");
        black = Color.parseColor("#3b3b3b");
        KEYVALUE = "";
        inputCount = 0;
        delBitmap = BitmapFactory.decodeByteArray(delBuf, 0, delBuf.length);

        number = getRandomNum();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(white);// 背景

        if (dispPwdBox) {
            // 画6个密码框
            for (int i = 1; i <= keyLen; i++) {
                paint.setStyle(Style.FILL);
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRect(keyIn[i - 1], paint);
                paint.setStyle(Style.STROKE);// 空心
                paint.setColor(gray);
                canvas.drawRect(keyIn[i - 1], paint);
            }
        }

        // 键盘的按钮
        for (int i = 1; i <= countBtn; i++) {
            // Keys 10 (delete) and 12 (confirm) get a slightly darker fill than the digit keys.
            if (i == 12 || i == 10) {
                paint.setStyle(Style.FILL);
                paint.setColor(Color.parseColor("#f6f5fa"));
                canvas.drawRect(keyRectFs[i - 1], paint);
            } else {
                paint.setStyle(Style.FILL);
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRect(keyRectFs[i - 1], paint);
            }
            paint.setStyle(Style.STROKE);
            paint.setColor(gray);
            canvas.drawRect(keyRectFs[i - 1], paint);




            paint.setColor(black);
            // Keys 1 to 9 read number[i] directly, which leaves index 0 for key 11.
            if (i <= 9) {
                drawText(canvas, this.number[i] + "", keyRectFs[i - 1], textSize);
            }

            if (i == 10) {
                drawBitmap(canvas, delBitmap, keyRectFs[i - 1], textSize);
            } else if (i == 11) {
                drawText(canvas, this.number[0] + "", keyRectFs[i - 1], textSize);
            } else if (i == 12) {
                // The confirm label is drawn two sizes smaller than the digits.
                drawText(canvas, "确定", keyRectFs[i - 1], textSize - 2);
            }
        }

        // 画6个密码框输入的个数

        if (dispPwdBox) {
            // Dots fill boxes left to right, and only while the count is between 1 and keyLen.
            if (inputCount > 0 && inputCount <= keyLen) {
                for (int i = 1; i <= inputCount; i++) {
                    drawText(canvas, "●", keyIn[i - 1], textSize);
                }
            }
        }

        // An empty message is replaced in the field itself, so getDispMsg returns the default
        // prompt after the first draw.
        if ("".equals(dispMsg))
            dispMsg = "请输入密码";
        drawText(canvas, dispMsg, textRectFs, textMsgSize);

        if (!"".equals(amount)) {
            drawText(canvas, amount, amountRectFs, textMsgSize);
        }

    }

    /**
     * Centres s horizontally through Align.CENTER and vertically by placing the font's
     * top-to-bottom span in the middle of rf. Example: rf from 0 to 100 with metrics top -40 and
     * bottom 10 gives baseline = (100 - 10 - 40) / 2 + 40 = 65, so the glyphs span 25 to 75.
     */
    private void drawText(Canvas canvas, String s, RectF rf, int fontSize) {
        paint.setTextSize(fontSize);
        paint.setTextAlign(Paint.Align.CENTER);
        FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = (int) (rf.top + (rf.bottom - rf.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
        canvas.drawText(s, rf.centerX(), baseline, paint);
    }

    /**
     * Uses the drawText centring with the paint's current metrics, which come from the text size
     * last set by drawText, then puts the bitmap's bottom on that baseline and centres it
     * horizontally.
     */
    private void drawBitmap(Canvas canvas, Bitmap s, RectF rf, int fontSize) {
        int h = s.getHeight();
        int w = s.getWidth();
        FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = (int) (rf.top + (rf.bottom - rf.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
        canvas.drawBitmap(s, rf.centerX() - w / 2, baseline - h, paint);
    }

    /**
     * Returns the 1-based key number under (x, y), or 0 outside all keys; the comparisons are
     * strict, so a point exactly on a key edge matches no key.
     */
    private int getTouchRect(float x, float y) {
        for (int i = 0; i < keyRectFs.length; i++) {
            if (x > keyRectFs[i].left && y < keyRectFs[i].bottom && x < keyRectFs[i].right
                    && y > keyRectFs[i].top) {

                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        x = event.getX();
        y = event.getY();

        // A press only records the key and redraws; all input handling happens on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = getTouchRect(x, y);

            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The key comes from the release position, so sliding from one key to another before
            // lifting enters the second key.
            down = getTouchRect(x, y);

            if (down != 0) {

                if (isBeep)
                    SystemApi.Beef_Api(0, 100);

                // Without a listener nothing changes: inputCount and KEYVALUE are updated only
                // inside this branch.
                if (mListener != null) {
                    String keyValue = "";
                    if (down >= 1 && down <= 9) {// 数字
                        keyValue = number[down] + "";
                        inputCount++;
                    } else if (down == 10) {// 删除
                        keyValue = KEY_CLEAR;
                        if (inputCount > 0)
                            inputCount--;
                    } else if (down == 11) {// 数字 number[0]
                        keyValue = number[0] + "";
                        inputCount++;
                    }

                    // 处理C键
                    if (KEY_DEL.equals(keyValue)) {
                        KEYVALUE = "";
                    } else if (KEY_CLEAR.equals(keyValue)) {
                        if (KEYVALUE.length() > 0)
                            KEYVALUE = KEYVALUE.substring(0, KEYVALUE.length() - 1);
                    } else {
                        // down is always 1 to 12 here, so every key other than delete appends; key
                        // 12 appends an empty string.
                        if (down < 13)
                            KEYVALUE += keyValue;
                    }

                    // With keyLen 6, a seventh digit makes inputCount 7 and KEYVALUE seven
                    // characters; both are cut back to 6, so the extra digit is dropped.
                    if (inputCount > keyLen) {
                        inputCount = keyLen;
                        KEYVALUE = KEYVALUE.substring(0, keyLen);
                    }

                    // onKeyClick receives the new box count for digit and delete keys, then
                    // onKeyBoardClick receives the whole buffer for every key, confirm included.
                    if ((down >= 1 && down <= 9) || down == 10 || down == 11) {
                        mListener.onKeyClick(this.inputCount);
                    }
                    mListener.onKeyBoardClick(this, KEYVALUE);

                    // The buffer goes to onEnter before it is cleared, so onEnter receives the
                    // typed digits.
                    if (down == 12) {
                        this.inputCount = 0;
                        release();
                        mListener.onEnter(KEYVALUE);
                        KEYVALUE = "";

                    }
                }

            }
            // 把已经按下记录为-1，放开时为弹起
            down = -1;
            invalidate();
        }
        // Returning true for the press keeps the view receiving the rest of the gesture, including
        // the release that does the work.
        return true;
    }

    private void release() {

    }

    /**
     * Sends the current buffer to onEnter without clearing it or resetting inputCount;
     * setOnKeyBoardListener must be called first because mListener is used directly.
     */
    @Override
    public void enter() {
        mListener.onEnter(KEYVALUE);
    }

    @Override
    public void setOnKeyBoardListener(OnKeyBoardClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 0-9 的数字随机排放
     */
    private int[] getRandomNum() {
        Random rand = new SecureRandom();
        int[] numberTemp = new int[10];
        boolean isNew = false;
        // 0 已是数组的默认值，第一次抽到 0 时保留该位置的 0
        boolean zeroFree = true;
        for (int i = 0; i < 10; i++) {
            boolean searching = true;
            while (searching) {
                int baseNum = rand.nextInt(10);
                if (baseNum == 0 && zeroFree) {
                    zeroFree = false;
                    searching = false;
                }
                // isNew ends true only when the scan finds no slot equal to baseNum; a match sets
                // it false and stops the scan.
                for (int num : numberTemp) {
                    if (baseNum == num) {
                        isNew = false;
                        break;
                    }
                    isNew = true;
                }
                if (isNew) {
                    numberTemp[i] = baseNum;
                    break;
                }
            }
        }
        return numberTemp;
    }
}
