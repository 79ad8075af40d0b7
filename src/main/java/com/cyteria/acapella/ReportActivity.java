/*
 * lets the user report the song that is playing with a typed message. A tap on submit checks that
 * the shared queue is not empty and that the network is up, then posts the current song's id, the
 * user id and the message with StatusMessageTask and shows the server's reply.
 */
package com.cyteria.acapella;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.async.StatusMessageTask;
import app.util.ActionHandler;
import app.util.AppState;
import app.util.SessionManager;
import interfaces.SuccessListener;

// reports the song that is playing, with the user's message
public class ReportActivity extends AppCompatActivity {

    ActionHandler helper;
    EditText reportText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        helper = new ActionHandler(this);
        reportText = findViewById(R.id.et_report);
        findViewById(R.id.button_report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checked in this order, so with no queue the network is never tested; the song is
                // read at AppState.currentIndex, which must be a valid index in AppState.songs
                if (AppState.songs.size() == 0) {
                    Toast.makeText(ReportActivity.this, getString(R.string.err_no_songs_selected), Toast.LENGTH_SHORT).show();
                } else if (!helper.isNetworkAvailable()) {
                    Toast.makeText(ReportActivity.this, getString(R.string.err_internet_not_conn), Toast.LENGTH_SHORT).show();
                } else {
                    sendReport();
                }
            }
        });
    }

    private void sendReport() {
        String url = "https://music-api.example/api/v1/song_report";
        // buildRequest is given the current song's id, the user id from SessionManager and the
        // message text, with blanks for the other fields
        new StatusMessageTask(new SuccessListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String result, String code, String message) {
                // result "1" shows the server's own message; only code "1" also closes the screen,
                // so for any other code the user can edit and send again
                if (result.equals("1")) {
                    Toast.makeText(ReportActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (code.equals("1")) {
                        finish();
                    }
                } else {
                    Toast.makeText(ReportActivity.this, getString(R.string.err_server), Toast.LENGTH_SHORT).show();
                }
            }
        }, helper.buildRequest(url, 0, "", AppState.songs.get(AppState.currentIndex).getId(), "", "", "", "", "", "", "", "", "", "", "",
                new SessionManager(this).getUserId(), reportText.getText().toString(), null)).execute(url);
    }
}
