// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-licenses): lists
// the third-party libraries named in the raw resource third_party_license_metadata (lines
// "offset:length name", as the oss-licenses plugin writes them) and shows a library's text, cut from the
// raw resource third_party_licenses, when tapped. Without those resources the list is empty.
package com.google.android.gms.oss.licenses;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    private final List<String> names = new ArrayList<>();
    private final List<long[]> ranges = new ArrayList<>();

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        readMetadata();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // In this stub a tap shows the license text in a dialog, while the library's menu opens a
        // separate license activity.
        listView.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setTitle(names.get(position))
                .setMessage(licenseText(ranges.get(position)))
                .setPositiveButton(android.R.string.ok, null)
                .show());
        setContentView(listView);
    }

    private void readMetadata() {
        String metadata = readRaw("third_party_license_metadata");
        if (metadata == null) {
            return;
        }
        for (String line : metadata.split("\n")) {
            int space = line.indexOf(' ');
            int colon = line.indexOf(':');
            if (space < 0 || colon < 0 || colon > space) {
                continue;
            }
            try {
                long offset = Long.parseLong(line.substring(0, colon));
                long length = Long.parseLong(line.substring(colon + 1, space));
                names.add(line.substring(space + 1).trim());
                ranges.add(new long[] {offset, length});
            } catch (NumberFormatException e) {
                // A malformed line names no library.
            }
        }
    }

    private String licenseText(long[] range) {
        byte[] all = readRawBytes("third_party_licenses");
        if (all == null || range[0] < 0 || range[0] + range[1] > all.length) {
            return "";
        }
        return new String(all, (int) range[0], (int) range[1], StandardCharsets.UTF_8);
    }

    private String readRaw(String name) {
        byte[] bytes = readRawBytes(name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private byte[] readRawBytes(String name) {
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
