/*
 * Starts the key exchange on a background thread by building a KeyExchange and calling getTmk. Any
 * exception thrown while starting is reported to the same listener as a failure message.
 */
package in.raltevik.payment.sdk;

import android.os.AsyncTask;

class KeyExchangeAsyncTask extends AsyncTask<Void, Void, Void> {
    KeyExchangeListener mKeyExchangeListener;
    String authorization;

    public KeyExchangeAsyncTask(String authorization, KeyExchangeListener keyExchangeListener) {
        this.mKeyExchangeListener = keyExchangeListener;
        this.authorization = authorization;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            KeyExchange keyExchange = new KeyExchange(authorization, mKeyExchangeListener);
            keyExchange.getTmk();
        } catch (Exception e) {
          mKeyExchangeListener.onFailure(e.getMessage());
        }
        return null;
    }
}
