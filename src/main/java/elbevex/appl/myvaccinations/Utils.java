package elbevex.appl.myvaccinations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * Helpers the screens share: toasts, the network check, capitalising and reading a response body.
 */
public class Utils {

    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only if a network whose type name is WIFI or MOBILE is connected.
     */
    public boolean checkNetworkConnection() {
        ConnectivityManager conn_Manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : conn_Manager.getAllNetworkInfo()) {
            if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    && ni.isConnected())
                return true;
        }
        return false;
    }

    public String CapitalizeFirstLetter(String text) {
        if (text.isEmpty())
            return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Reads the whole body in 512-byte chunks and decodes it once; a read error ends the loop and
     * the text gathered so far is returned.
     */
    public String convertResponseToString(HttpResponse response) throws IllegalStateException, IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream inputStream = response.getEntity().getContent();
        byte[] data = new byte[512];
        int len;
        try {
            while (-1 != (len = inputStream.read(data))) {
                buffer.write(data, 0, len);
            }
        } catch (IOException e) {
        }
        try {
            inputStream.close();
        } catch (IOException e) {
        }
        return buffer.toString();
    }
}
