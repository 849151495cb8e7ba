/*
 * Fills the shared tournament title layout with fixed sample rankings. It sets a title, three
 * names with point totals, three topic labels, the current user's name, place and percentage, and
 * three place names. Nothing is read from an intent or a data source, so every value shown is a
 * literal.
 */
package com.evdavia.main.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evdavia.pcp.R;

public class QuizRanking extends Activity {
    /**
     * The city views hold point totals and the point views hold place names; the field names
     * follow the layout IDs, not the text placed in them.
     */
    TextView titleView, person1NameView, person2NameView, person3NameView, person1CityView, person2CityView, person3CityView, point1View, point2View, point3View;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must define every ID looked up below, since findViewById returns null for a
        // missing ID and the following setText would then throw.
        setContentView(R.layout.activity_tour_quiz_challenge_title);
        titleView = (TextView) findViewById(R.id.t1);
        titleView.setText("ACME\nWISDOM LEAGUE \u201816");
        person1NameView = (TextView) findViewById(R.id.ppl1);
        person1NameView.setText("Meena");
        person1CityView = (TextView) findViewById(R.id.city1);
        person1CityView.setText("5345 \nPoints");
        person2NameView = (TextView) findViewById(R.id.ppl2);
        person2NameView.setText("Laura");
        person2CityView = (TextView) findViewById(R.id.city2);
        person2CityView.setText("8345 \nPoints");
        person3NameView = (TextView) findViewById(R.id.ppl3);
        person3NameView.setText("Vikram");
        person3CityView = (TextView) findViewById(R.id.city3);
        person3CityView.setText("2345 \nPoints");
        TextView topic1View = (TextView) findViewById(R.id.c1);
        topic1View.setText("LOGISTICS \nSOLUTIONS");
        TextView topic2View = (TextView) findViewById(R.id.c2);
        topic2View.setText("ANALYTICAL\nFORECASTING");
        TextView topic3View = (TextView) findViewById(R.id.c3);
        topic3View.setText("E-COMMERCE\nECONOMICS");

        TextView name = (TextView) findViewById(R.id.name);
        name.setText("Divya");

        TextView place = (TextView) findViewById(R.id.place);
        place.setText("BENGALURU");

        TextView percent = (TextView) findViewById(R.id.percent);
        percent.setText("98%");
        point1View = (TextView) findViewById(R.id.point1);
        point2View = (TextView) findViewById(R.id.point2);
        point3View = (TextView) findViewById(R.id.point3);
        point1View.setText("Kolkata");
        point2View.setText("Bengaluru");
        point3View.setText("Mysore");

    }
}
