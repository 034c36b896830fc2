// Stand-in for the folder picker library (not served here): an activity that lists the folders
// of the current one, enters a tapped folder, goes up, and returns the chosen folder's path in
// the result extra "data".
package lib.folderpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderPicker extends Activity {
    File currentFolder;
    TextView pathText;
    ArrayAdapter<String> folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathText = new TextView(this);
        Button upButton = new Button(this);
        upButton.setText("Up");
        Button chooseButton = new Button(this);
        chooseButton.setText("Choose this folder");
        ListView folderList = new ListView(this);
        folderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        folderList.setAdapter(folderAdapter);
        root.addView(pathText);
        root.addView(upButton);
        root.addView(chooseButton);
        root.addView(folderList);
        setContentView(root);

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File parent = currentFolder.getParentFile();
                if (parent != null && parent.canRead()) {
                    showFolder(parent);
                }
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("data", currentFolder.getAbsolutePath()));
                finish();
            }
        });
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(new File(currentFolder, folderAdapter.getItem(position)));
            }
        });
        showFolder(Environment.getExternalStorageDirectory());
    }

    /** Makes the folder current and lists its sub-folders by name. */
    void showFolder(File folder) {
        currentFolder = folder;
        pathText.setText(folder.getAbsolutePath());
        List<String> names = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.isHidden()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        folderAdapter.clear();
        folderAdapter.addAll(names);
    }
}
