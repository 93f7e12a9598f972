/*
 * Confirms that a sticker pack was added, showing the pack name passed in the "packname" intent
 * extra and offering a rate button.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

public class PackAddedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_added);

        Button btn_rate = findViewById(R.id.btn_rate);
        TextView txt_added_to_whatsapp = findViewById(R.id.txt_added_to_whatsapp);

        // If the extra is absent this is null, and string concatenation shows "null" as the pack
        // name.
        String packname = getIntent().getStringExtra("packname");

        txt_added_to_whatsapp.setText(packname + "  pack is added to whatsapp");

        btn_rate.setOnClickListener(v ->
        {
        });

    }
}
