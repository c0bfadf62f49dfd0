// Stand-in for the ads SDK's share dialog: it opens the system share chooser for a text or an
// image file.
package loveplayer.ads.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareImageDialog {
    private Context context;
    private ShareDialogType type;
    private String value;

    public ShareImageDialog(Context context, ShareDialogType type, String value) {
        this.context = context;
        this.type = type;
        this.value = value;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (type == ShareDialogType.IMAGE) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(value)));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, value);
        }
        context.startActivity(Intent.createChooser(intent, null));
    }

    public enum ShareDialogType {
        TEXT, IMAGE
    }
}
