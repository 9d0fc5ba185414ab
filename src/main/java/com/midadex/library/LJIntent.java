/*
 * Launches a system share chooser and waits for a result with the given requestCode. The
 * single-path form sends one content URI. The multi-path form turns each file into a FileProvider
 * URI and, for mail, adds recipients, subject and body. Both return true once the chooser has
 * started and false if anything throws.
 */
package com.midadex.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

class LJIntent
{
	public static boolean ContentShare(Activity activity, int requestCode,
									   String caption, String contentPath, String contentType)
	{
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType(contentType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + contentPath));

			activity.startActivityForResult(Intent.createChooser(shareIntent, caption), requestCode);
			return true;
		} catch(Exception ex) {
			// В случае неудачи игнорируем полученное исключение
			return false;
		}
	}

    /**
     * Each path is exposed through the "<package_name>.fileprovider" authority; a path outside it
     * fails like any other step, with false.
     */
    public static boolean ContentShare(Activity activity, String package_name, int requestCode,
									   String caption, String[] contentPaths, String contentType,
                                       String[] emails, String subject, String body)
    {
        // A null contentType logs as "null" here and then throws at the equals check, so the
        // method returns false.
        Log.d("NCH", "type: '" + contentType + "'");

        try {
            ArrayList<Uri> fileURIs = new ArrayList<>();
            // An empty array sends an empty stream list; a null array throws and yields false.
            for (String filePath: contentPaths) {
                File file = new File(filePath);
                fileURIs.add(FileProvider.getUriForFile(activity.getApplicationContext(), package_name +
                                                        ".fileprovider", file));
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType(contentType);

            // An exact, case-sensitive match; any other type gets only the file streams.
            if (contentType.equals("message/rfc822")) {
                shareIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                ArrayList<String> bodyArrayList = new ArrayList<>();
                bodyArrayList.add(body);
                // The body is sent as a one-element string list under EXTRA_TEXT, not as a plain
                // string.
                shareIntent.putStringArrayListExtra(Intent.EXTRA_TEXT, bodyArrayList);
            }

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileURIs);

            activity.startActivityForResult(Intent.createChooser(shareIntent, caption), requestCode);
            return true;
        } catch(Exception ex) {
            // В случае неудачи пишем протокол возникшего исключения
            Log.i("NCH", "LJIntent::ContentShare", ex);
            return false;
        }
    }
}
