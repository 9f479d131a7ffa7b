/*
 * Translates one integer key code into another numbering through a single switch. Codes without a
 * case are returned unchanged. There is no state, so each call depends only on its argument.
 */
package com.melmerio.keyboard;

public class KeyConverter {

    // 将系统按键码转换为终端按键码，未列出的按键码原样返回
    public int keyConverter(int keyCode) {
        // The outputs overlap with the unmapped inputs: input 5 gives 7, and input 7 also passes
        // through as 7. The result alone therefore does not tell which key was pressed.
        switch(keyCode) {
            case 4:
                keyCode = 123;
                break;
            case 5:
                keyCode = 7;
                break;
            case 6:
                keyCode = 11;
                break;
            case 21:
                keyCode = 24;
                break;
            // 42 maps to itself, which gives the same result as leaving it unlisted.
            case 42:
                keyCode = 42;
                break;
            // The three codes 56, 229 and 232 all collapse to 0.
            case 56:
            case 229:
            case 232:
                keyCode = 0;
                break;
            case 58:
                keyCode = 35;
                break;
            // For example, 66 becomes 125 and 67 becomes 124.
            case 66:
                keyCode = 125;
                break;
            case 67:
                keyCode = 124;
                break;
            case 112:
                keyCode = 9;
                break;
            case 113:
                keyCode = 5;
                break;
            case 114:
                keyCode = 32;
                break;
            case 115:
                keyCode = 20;
                break;
            case 116:
                keyCode = 21;
                break;
            case 117:
                keyCode = 8;
                break;
            case 119:
                keyCode = 12;
                break;
            case 121:
                keyCode = 3;
                break;
            case 135:
                keyCode = 10;
                break;
            case 136:
                keyCode = 6;
                break;
            case 141:
                keyCode = 25;
                break;
            case 1131:
                keyCode = 2;
                break;
        }
        return keyCode;
    }
}
