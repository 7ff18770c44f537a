/*
 * Full-screen QR scanner: the camera view is the whole content, the result handler is attached and
 * the camera started in onResume and stopped in onPause, so scanning runs only while the screen is
 * in front. A code whose text contains WG_DOMAIN opens ImageDetailActivity with its last path
 * segment as the story id and finishes; any other code shows a toast and scanning goes on.
 */
package ooo.oxo.wg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ooo.oxo.wg.ui.base.BaseActivity;

public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView zXingScannerView;
    private static final String WG_DOMAIN = "https://stories.example";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zXingScannerView = new ZXingScannerView(this);
        setContentView(zXingScannerView);
        zXingScannerView.setAutoFocus(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        zXingScannerView.stopCamera();
        MobclickAgent.onPause(this);
    }

    @Override
    public void handleResult(Result result) {
        Log.d(ScannerActivity.class.getSimpleName(), "result text: " + result.getText());

        if (result.getText().contains(WG_DOMAIN)) {

            zXingScannerView.stopCamera();

            Intent intent = new Intent(this, ImageDetailActivity.class);
            // Everything after the last '/' becomes storyId; for text ending in "/story/42" that
            // is "42".
            int lastSlashIndex = result.getText().lastIndexOf('/');
            intent.putExtra("storyId",
                    result.getText().substring(lastSlashIndex + 1, result.getText().length()));
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "请扫描围关的二维码", Toast.LENGTH_SHORT).show();
            // The preview restarts with this activity as handler so another code can be read.
            zXingScannerView.resumeCameraPreview(this);
        }
    }
}
