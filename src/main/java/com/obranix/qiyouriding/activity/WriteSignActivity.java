/*
 * Lets the user draw a signature on a LinePathView, then saves it and passes the bitmap to other
 * screens through EventBus. Reset clears the pad and sets its background, pen width and pen colour
 * again. Save needs at least one stroke; it writes the image to external storage, posts a
 * GetPartABitmap event carrying the pad's bitmap and closes the screen.
 */
package com.obranix.qiyouriding.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obranix.qiyouriding.R;
import com.obranix.qiyouriding.event.GetPartABitmap;
import com.obranix.qiyouriding.view.LinePathView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WriteSignActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.linepathview)
    LinePathView linepathview;

    @Override
    public void initView() {
        title.setText("请签名");

    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_write_sign;
    }

    @OnClick({R.id.back, R.id.reset_path, R.id.save_path})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset_path:
                // After clearing, the pad is set to a white background, pen width 3 and a black
                // pen, so the next strokes use these settings whatever was set before.
                linepathview.clear();
                linepathview.setBackColor(Color.WHITE);
                linepathview.setPaintWidth(3);
                linepathview.setPenColor(Color.BLACK);
                break;
            case R.id.save_path:
                // getTouched gates saving, so an untouched pad shows the prompt toast instead of
                // writing a file.
                if (linepathview.getTouched()) {
                    try {
                        // Writes the file first. If this throws IOException, no event is posted,
                        // the screen stays open and says the signature was not saved.
                        linepathview.save(Environment.getExternalStorageDirectory() + "/qy_agreement.jpg", true, 10);
                        // Subscribers to GetPartABitmap receive the pad's bitmap object, not the
                        // saved file. The event is posted before finish().
                        Bitmap bitmap = linepathview.getBitMap();
                        EventBus.getDefault().post(new GetPartABitmap(bitmap));
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "签名保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请您先签名~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
