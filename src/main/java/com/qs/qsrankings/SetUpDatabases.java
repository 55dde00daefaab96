package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SetUpDatabases {

	RankingsAdapter ra;
	
	@SuppressLint("SdCardPath")
	public Boolean setUpInitialDb(Context c, String packageName) {

		// The asset is written straight into the app's private databases folder under the file
		// name rankings9.
		String DB_PATH = c.getDatabasePath("rankings9").getParent();
		File f = new File(DB_PATH + "/rankings9");
		File direc = new File(DB_PATH);
		// Once rankings9 exists nothing is copied, so a changed asset only reaches existing
		// installs under a new file name.
		if (f.exists())
			return true;

		if (!direc.exists())
			direc.mkdirs();

		try (InputStream in = c.getAssets().open("rankings");
				OutputStream out = new FileOutputStream(DB_PATH + "/rankings9")) {
			copyDB(in, out);
			Toast.makeText(c,"Database Updated.",Toast.LENGTH_LONG).show();
			
		} catch (IOException e) {
			Toast.makeText(c,"Error creating database please restart the application.",Toast.LENGTH_LONG).show();
			
			e.printStackTrace();
			// The partial file is removed, so the next start copies again.
			f.delete();
			return false;
		}
		// Returns true once the asset is copied or already there; a failed copy returns false
		// after its toast.
		return true;
	}

	/**
	 * Copies everything from the input stream to the output stream and
	 * closes both afterwards. Used to copy the database from the assets
	 * folder into the databases folder.
	 * 
	 * @param myInput the stream to read from
	 * @param myOutput the stream to write to
	 * @throws IOException
	 */
	public void copyDB(InputStream myInput, OutputStream myOutput)
			throws IOException {

		// Copies in 1024-byte chunks until read() returns -1 at end of stream. Both streams are
		// closed here, so callers pass fresh ones.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myInput.close();
		myOutput.close();
	}
}
