/*
 * Shows one of two string extras from the launching intent in a single text view, switching
 * between them when the matching button is tapped.
 */
package com.zenvoZo.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvoZo.R

class MainActivity2 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        val btnPID = findViewById<Button>(R.id.btnPID)
        val btnXML = findViewById<Button>(R.id.btnXML)
        val tvvalue = findViewById<TextView>(R.id.tvValue)

        // Both extras are read once at creation, so every later tap shows the same values; either
        // may be null when the launching intent omitted that extra.
        val xml=intent.getStringExtra("xml")
        val pidData=intent.getStringExtra("pidData")
        btnPID.setOnClickListener{tvvalue.setText(pidData)}
        btnXML.setOnClickListener{tvvalue.setText(xml)}

    }

}
