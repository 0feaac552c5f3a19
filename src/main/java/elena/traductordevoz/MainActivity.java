/*
 * Builds a single screen in code for spoken translation. A source language and a target language
 * are chosen from two spinners, each label written in the interface language taken from the "lang"
 * extra. Tapping the speak image maps both choices to two-letter codes and starts the platform
 * speech recognizer. onActivityResult passes the top recognized phrase to the traducir task, which
 * queries a translation web service off the UI thread. onPostExecute appends the original and
 * translated text to a results area and reads the translation aloud through leer. The lang1 and
 * lang2 fields are the state shared along this path: the click handler, recognizer launch, task
 * arguments, speech locale and saved instance state all use them.
 */
package elena.traductordevoz;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * lang is the interface language code and starts as "en" when no extras arrive, lang1 is the
     * spoken (source) language code, and lang2 is the target code. originalText and translatedText
     * are written by traducir.doInBackground and read by its onPostExecute, which runs only after
     * the background work finishes.
     */
    String translatedText, originalText, lang = "en", lang1, lang2;
    LinearLayout linearLayout, linearLayoutResults;
    ScrollView scrollLayout, scrollLayoutResults;
    /**
     * The recognizer is started with this code, and onActivityResult only processes results that
     * carry it back.
     */
    private static final int REQUEST_CODE = 1234;
    Spinner spinner1, spinner2;
    private ListView wordsList;
    TextToSpeech tts;
    /**
     * Kept as a final field so anonymous classes and the inner task can reach the activity as a
     * Context.
     */
    final Context context = this;
    TextView text1, text2, text3, text4;

    /**
     * Reads the language extras, then builds the whole view tree by hand: ad banner, flag row,
     * "you speak in" label and source spinner, speak image, "translate to" label and target
     * spinner, and an empty results container. Most blocks sit in their own try/catch, so a
     * failure in one block leaves the views it had not yet added off the screen while later blocks
     * still run.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();//para quitar la barra superior de programa
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//para quitar la barra que está arriba de todo

        setContentView(R.layout.activity_main);

        try {
            // "lang" selects the interface language. lang1 and lang2 are read here too, though the
            // flag clicks below only send "lang".
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                lang = extras.getString("lang");
                lang1 = extras.getString("lang1");
                lang2 = extras.getString("lang2");
            }
        } catch (Exception err) {}

        // On a recreation (a rotation, say) the codes picked for a recognizer still open come back.
        if (savedInstanceState != null) {
            lang1 = savedInstanceState.getString("lang1");
            lang2 = savedInstanceState.getString("lang2");
        }

        scrollLayout = new ScrollView(this);
        // The content view is replaced by a scroll view built in code, so the inflated layout from
        // the previous setContentView does not stay on screen.
        this.setContentView(scrollLayout);
        linearLayout = new LinearLayout(this); //crear el layout donde vamos a manejar los componentes
        scrollLayout.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL); //Vertical
        linearLayout.setPadding(10,10,10,10);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The last orientation request is the one in effect, so the screen ends up following the
        // device sensor.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        linearLayout.setPadding(0,0,0,0);
        linearLayout.setBackgroundColor(Color.parseColor("#ddd1e7"));

        scrollLayout.setBackgroundColor(Color.parseColor("#ddd1e7"));

        // The ad SDK is initialized with the app id from string resources before the banner is
        // created, and the banner is added first so it sits at the top of the page.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // Create an ad view.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner));
        AdRequest.Builder builder = new AdRequest.Builder();
        linearLayout.addView(adView);
        adView.loadAd(builder.build());

        try {
            // This list is kept invisible and never placed in the layout; onActivityResult only
            // hands it the recognizer's alternatives.
            wordsList = new ListView(this);
            wordsList.setVisibility(View.INVISIBLE);
        } catch (Exception err) {}

        //Nivel 2
        // load the images from local drawabels
        try {
            // Horizontal row of five flag images, one for each supported interface language.
            LinearLayout layout1 = new LinearLayout(this);
            layout1.setOrientation(LinearLayout.HORIZONTAL);
            layout1.setPadding(0, 10, 0, 10);
            linearLayout.addView(layout1);

            // Drawables are looked up by name at runtime, so images named en, es, fr, it and de
            // must exist; getIdentifier returns 0 when a name is not found.
            final int id_en = getResources().getIdentifier("en", "drawable", getPackageName());
            ImageView img1 = new ImageView(this);
            img1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            img1.setImageResource(id_en);
            img1.setSoundEffectsEnabled(false);
            layout1.addView(img1);

            final int id2_es = getResources().getIdentifier("es", "drawable", getPackageName());
            ImageView img2 = new ImageView(this);
            img2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            img2.setImageResource(id2_es);
            img2.setSoundEffectsEnabled(false);
            layout1.addView(img2);

            final int id3_fr = getResources().getIdentifier("fr", "drawable", getPackageName());
            ImageView img3 = new ImageView(this);
            img3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            img3.setImageResource(id3_fr);
            img3.setSoundEffectsEnabled(false);
            layout1.addView(img3);

            final int id4_it = getResources().getIdentifier("it", "drawable", getPackageName());
            ImageView img4 = new ImageView(this);
            img4.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            img4.setImageResource(id4_it);
            img4.setSoundEffectsEnabled(false);
            layout1.addView(img4);

            final int id5_de = getResources().getIdentifier("de", "drawable", getPackageName());
            ImageView img5 = new ImageView(this);
            img5.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            img5.setImageResource(id5_de);
            img5.setSoundEffectsEnabled(false);
            layout1.addView(img5);

            // One shared LayoutParams with weight 1 replaces the earlier params on all five flags,
            // so they split the row width equally.
            LinearLayout.LayoutParams parametros1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            parametros1.weight = 1;
            img1.setLayoutParams(parametros1);
            img2.setLayoutParams(parametros1);
            img3.setLayoutParams(parametros1);
            img4.setLayoutParams(parametros1);
            img5.setLayoutParams(parametros1);

            // Each flag starts a new MainActivity with only the "lang" extra set; the current
            // instance stays on the back stack and the source and target codes start empty in the
            // new one.
            img1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent main = new Intent(MainActivity.this, MainActivity.class);
                    main.putExtra("lang", "en");
                    startActivity(main);
                }
            });

            img2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent main = new Intent(MainActivity.this, MainActivity.class);
                    main.putExtra("lang", "es");
                    startActivity(main);
                }
            });

            img3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent main = new Intent(MainActivity.this, MainActivity.class);
                    main.putExtra("lang", "fr");
                    startActivity(main);
                }
            });

            img4.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent main = new Intent(MainActivity.this, MainActivity.class);
                    main.putExtra("lang", "it");
                    startActivity(main);
                }
            });

            img5.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent main = new Intent(MainActivity.this, MainActivity.class);
                    main.putExtra("lang", "de");
                    startActivity(main);
                }
            });

        } catch (Exception err) {}

        //Nivel 3 - SPEAK TEXT
        try {
            // Creamos un SpinnerAdapter
            // Creamos y definimos un array de strings
            ArrayList<String> datos = new ArrayList<String>();
            // datos feeds the source spinner and lists all five languages, with the interface
            // language first. datos2 feeds the target spinner and leaves the interface language
            // out, so with lang "en" the targets are Spanish, French, Italian and German. If lang
            // is none of the five codes, both lists stay empty.
            ArrayList<String> datos2 = new ArrayList<String>();

            if(lang.equals("en")) {
                datos.add("ENGLISH");
                datos.add("SPANISH");
                datos.add("FRENCH");
                datos.add("ITALIAN");
                datos.add("GERMAN");
                datos2.add("SPANISH");
                datos2.add("FRENCH");
                datos2.add("ITALIAN");
                datos2.add("GERMAN");
            }

            if(lang.equals("es")) {
                datos.add("ESPAÑOL");
                datos.add("INGLES");
                datos.add("FRANCES");
                datos.add("ITALIANO");
                datos.add("ALEMAN");
                datos2.add("INGLES");
                datos2.add("FRANCES");
                datos2.add("ITALIANO");
                datos2.add("ALEMAN");
            }

            if(lang.equals("fr")) {
                datos.add("FRANÇAIS");
                datos.add("ESPAGNOL");
                datos.add("ANGLAIS");
                datos.add("ITALIEN");
                datos.add("ALLEMAND");
                datos2.add("ANGLAIS");
                datos2.add("ESPAGNOL");
                datos2.add("ITALIEN");
                datos2.add("ALLEMAND");
            }

            if(lang.equals("it")) {
                datos.add("ITALIANO");
                datos.add("SPAGNOLO");
                datos.add("INGLESE");
                datos.add("FRANCESE");
                datos.add("TEDESCO");
                datos2.add("INGLESE");
                datos2.add("SPAGNOLO");
                datos2.add("FRANCESE");
                datos2.add("TEDESCO");
            }

            if(lang.equals("de")) {
                datos.add("DEUTSCHE");
                datos.add("SPANISCH");
                datos.add("ENGLISCH");
                datos.add("FRANZÖSISCH");
                datos.add("ITALIENISCH");
                datos2.add("ENGLISCH");
                datos2.add("SPANISCH");
                datos2.add("FRANZÖSISCH");
                datos2.add("ITALIENISCH");
            }

            // A local TextView; the field with the same name is not assigned here.
            TextView text2 = new TextView(getApplicationContext());
            text2.setText("");
            text2.setTextColor(Color.parseColor("#000000"));
            text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text2.setTypeface(null, Typeface.BOLD);
            text2.setPadding(10,10,10,10);
            linearLayout.addView(text2);

            if(lang.equals("en")) {text2.setText("You speak in...");}
            if(lang.equals("es")) {text2.setText("Hablas en...");}
            if(lang.equals("fr")) {text2.setText("Tu parles...");}
            if(lang.equals("it")) {text2.setText("Tu parli dentro...");}
            if(lang.equals("de")) {text2.setText("Du sprichst in...");}

            // Create a spinner
            final Spinner spinner = new Spinner(this);
            // Definimos un ArrayAdapter para que tome los datos de un array (android.R.layout.simple_spinner_dropdown_item)
            ArrayAdapter<String> adaptador =
                    new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, datos);

            // Le pasamos el ArrayAdapter al Spinner
            spinner.setAdapter(adaptador);
            // Source spinner, filled from datos, so its first entry is the interface language.
            linearLayout.addView(spinner);

            // The speak image scales to the full width with FIT_XY, keeping its bounds adjusted so
            // the height follows the image.
            int speakImageId = this.getResources().getIdentifier("speak", "drawable", getPackageName());
            ImageView speakImage = new ImageView(this);
            speakImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            speakImage.setImageResource(speakImageId);
            speakImage.setScaleType(ImageView.ScaleType.FIT_XY);
            speakImage.setAdjustViewBounds(true);
            linearLayout.addView(speakImage);

            TextView text4 = new TextView(getApplicationContext());
            text4.setText("");
            text4.setTextColor(Color.parseColor("#000000"));
            text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text4.setTypeface(null, Typeface.BOLD);
            text4.setPadding(10,10,10,10);
            linearLayout.addView(text4);

            if(lang.equals("en")) {text4.setText("You want to translate to...");}
            if(lang.equals("es")) {text4.setText("Quieres traducir al...");}
            if(lang.equals("fr")) {text4.setText("Vous souhaitez traduire en...");}
            if(lang.equals("it")) {text4.setText("Vuoi tradurre in...");}
            if(lang.equals("de")) {text4.setText("Sie möchten übersetzen nach...");}

            // Target spinner, filled from datos2.
            final Spinner spinner2 = new Spinner(this);
            // Definimos un ArrayAdapter para que tome los datos de un array (android.R.layout.simple_spinner_dropdown_item)
            ArrayAdapter<String> adaptador2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, datos2);

            spinner2.setAdapter(adaptador2);
            linearLayout.addView(spinner2);

            // Container where each finished translation appends its views, under everything built
            // above.
            linearLayoutResults = new LinearLayout(this);
            linearLayoutResults.setOrientation(LinearLayout.VERTICAL);
            linearLayoutResults.setPadding(0,0,0,0);
            linearLayout.addView(linearLayoutResults);

            speakImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Each spinner's visible label is mapped back to a code by matching every
                    // spelling used in the five lists; the checks are separate ifs, so the last
                    // matching group sets the value. For example, with interface "es", source
                    // "FRANCES" gives lang1 "fr" and target "INGLES" gives lang2 "en". Both codes
                    // must be set before the recognizer starts, because the prompt, the
                    // recognition language, the request and the speech locale all read them.
                    try {
                        //INGLES, FRANCES, ITALIANO, ALEMAN, ESPAÑOL
                        //ENGLISH, FRENCH, ITALIAN, GERMAN, SPANISH
                        if(spinner.getSelectedItem().toString().equals("ENGLISH")|| spinner.getSelectedItem().toString().equals("INGLES")||spinner.getSelectedItem().toString().equals("ANGLAIS")|| spinner.getSelectedItem().toString().equals("INGLESE")|| spinner.getSelectedItem().toString().equals("ENGLISCH")) {
                            lang1 = "en";}

                        if(spinner.getSelectedItem().toString().equals("SPANISH")|| spinner.getSelectedItem().toString().equals("ESPAÑOL")||spinner.getSelectedItem().toString().equals("SPAGNOLO")|| spinner.getSelectedItem().toString().equals("ESPAGNOL")|| spinner.getSelectedItem().toString().equals("SPANISCH")) {
                            lang1 = "es";}

                        if(spinner.getSelectedItem().toString().equals("FRENCH")|| spinner.getSelectedItem().toString().equals("FRANCES")|| spinner.getSelectedItem().toString().equals("FRANÇAIS")|| spinner.getSelectedItem().toString().equals("FRANCESE")|| spinner.getSelectedItem().toString().equals("FRANZÖSISCH")) {
                            lang1 = "fr";}

                        if(spinner.getSelectedItem().toString().equals("ITALIAN")|| spinner.getSelectedItem().toString().equals("ITALIANO")||spinner.getSelectedItem().toString().equals("ITALIEN")|| spinner.getSelectedItem().toString().equals("ITALIANO")|| spinner.getSelectedItem().toString().equals("ITALIENISCH")) {
                            lang1 = "it";}

                        if(spinner.getSelectedItem().toString().equals("GERMAN")|| spinner.getSelectedItem().toString().equals("ALEMAN")||spinner.getSelectedItem().toString().equals("ALLEMAND")|| spinner.getSelectedItem().toString().equals("TEDESCO")|| spinner.getSelectedItem().toString().equals("DEUTSCHE")) {
                            lang1 = "de";}

                        if(spinner2.getSelectedItem().toString().equals("ENGLISH")|| spinner2.getSelectedItem().toString().equals("INGLES")||spinner2.getSelectedItem().toString().equals("ANGLAIS")|| spinner2.getSelectedItem().toString().equals("INGLESE")|| spinner2.getSelectedItem().toString().equals("ENGLISCH")) {
                            lang2 = "en";}

                        if(spinner2.getSelectedItem().toString().equals("SPANISH")|| spinner2.getSelectedItem().toString().equals("ESPAÑOL")||spinner2.getSelectedItem().toString().equals("SPAGNOLO")|| spinner2.getSelectedItem().toString().equals("ESPAGNOL")|| spinner2.getSelectedItem().toString().equals("SPANISCH")) {
                            lang2 = "es";}

                        if(spinner2.getSelectedItem().toString().equals("FRENCH")|| spinner2.getSelectedItem().toString().equals("FRANCES")|| spinner2.getSelectedItem().toString().equals("FRANÇAIS")|| spinner2.getSelectedItem().toString().equals("FRANCESE")|| spinner2.getSelectedItem().toString().equals("FRANZÖSISCH")) {
                            lang2 = "fr";}

                        if(spinner2.getSelectedItem().toString().equals("ITALIAN")|| spinner2.getSelectedItem().toString().equals("ITALIANO")||spinner2.getSelectedItem().toString().equals("ITALIEN")|| spinner2.getSelectedItem().toString().equals("ITALIANO")|| spinner2.getSelectedItem().toString().equals("ITALIENISCH")) {
                            lang2 = "it";}

                        if(spinner2.getSelectedItem().toString().equals("GERMAN")|| spinner2.getSelectedItem().toString().equals("ALEMAN")||spinner2.getSelectedItem().toString().equals("ALLEMAND")|| spinner2.getSelectedItem().toString().equals("TEDESCO")|| spinner2.getSelectedItem().toString().equals("DEUTSCHE")) {
                            lang2 = "de";}

                        startVoiceRecognitionActivity();
                    } catch (Exception err)
                    {

                    }
                }});

            } catch (Exception err)
            {

            }

        //esconder el teclado cuando pulsamos en cualquier punto del layout //hideSoftInputFromWindow
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // Hides the soft keyboard on any touch of the main layout. Returning false lets
                // the layout go on to handle the same event itself.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

    }

    /**
     * Keeps the picked codes across recreation; lang itself comes back from the launching intent's
     * extras, which survive a recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lang1", lang1);
        outState.putString("lang2", lang2);
    }

    /**
     * Launches the free-form speech recognizer for lang1 and expects its result in
     * onActivityResult under REQUEST_CODE. For example, lang1 "fr" sets the prompt "PARLER" and
     * the language tag "fr-FR". A code outside the five leaves both extras unset, so the
     * recognizer uses its defaults.
     */
    private void startVoiceRecognitionActivity() {
        try {
            // INICIO SPEECH TO TEXT
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // The free-form model suits open dictation rather than short web-search queries.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            //el mensaje que se muestra mientras escucha, en el idioma de origen
            if(lang1.equals("en")) {intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "SPEAK");}
            // The prompt is written in the source language because the user is about to speak that
            // language.
            if(lang1.equals("es")) {intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "¡HABLA!");}
            if(lang1.equals("fr")) {intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "PARLER");}
            if(lang1.equals("it")) {intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "PARLARE");}
            if(lang1.equals("de")) {intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "SPRECHEN");}

            // The recognizer expects a full language tag, so each two-letter code is paired with
            // one region, such as "es" with "es-ES".
            if(lang1.equals("en")) {intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");}
            if(lang1.equals("es")) {intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES");}
            if(lang1.equals("fr")) {intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr-FR");}
            if(lang1.equals("it")) {intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it-IT");}
            if(lang1.equals("de")) {intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE");}
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // if you don't have Google speech recognition installed on your phone, you'll get this exception
            //iniciar la pantalla para ir a la play store para instalar el SpeechRecognition
            Intent myPopUp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.google.android.googlequicksearchbox"));
            // When no activity can handle the recognition intent, a store page for a recognizer
            // app is opened with ACTION_VIEW instead.
            startActivity(myPopUp);
        }
    }

    /**
     * Only a successful result for REQUEST_CODE starts a translation; a cancelled or foreign
     * result goes straight to the superclass. Any exception is swallowed, so a missing result list
     * simply produces no translation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            //START RESULT in case we requested the voiceRecognitionActivity
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
                // The recognizer returns its candidate phrases ordered by confidence, so index 0
                // is its best guess.
                ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // fill the list view with the strings the recognizer thought it could have heard
                wordsList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, thingsYouSaid));

                // The argument order matters: doInBackground reads text, source code and target
                // code from positions 0, 1 and 2. The task is created here on the UI thread, which
                // is also where its ProgressDialog field gets constructed.
                new traducir().execute(thingsYouSaid.get(0),lang1,lang2);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception err)
        {
        }
    }

    //INICIO DE MI METODO TEXT TO SPEECH TTS Y EL TEXTO QUE LE HE PASADO EN EL METODO
    public void leer(final String texto){
        // Speaks the given text in the lang2 language. Because onInit runs later, it reads lang2
        // when the engine is ready rather than when leer was called.
        try {
            // A new TextToSpeech is created on each call, once the previous one is shut down.
            // Speaking happens inside onInit, because the engine cannot speak until
            // initialization has reported back.
            if (tts != null) {
                tts.shutdown();
            }
            tts=new TextToSpeech(MainActivity.this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // The status is only logged; setLanguage and speak below run whatever the
                    // status is.
                    if (status == TextToSpeech.SUCCESS) {
                        Log.d("myapp", "TextToSpeech enabled");
                    }
                    //SI HEMOS PULSADO EL IDIOMA EN INGLES NOSOTROS PASARLE EL IDIOMA EL TTC DEL US PARA QUE LO HABLE
                    if (lang2.equals("en")) {
                        tts.setLanguage(Locale.US);}//US}

                    if (lang2.equals("fr")) {
                        tts.setLanguage(Locale.FRENCH);}
                    if (lang2.equals("it")) {
                        tts.setLanguage(Locale.ITALIAN);}
                    if (lang2.equals("de")) {
                        tts.setLanguage(Locale.GERMAN);}
                    if (lang2.equals("es")) {
                        // Spanish is built from the three-letter language and country codes;
                        // Locale has no ready-made constant for it.
                        Locale spanishLocal = new Locale("spa","ESP");
                        tts.setLanguage(spanishLocal);}

            // QUEUE_FLUSH drops anything still queued on this engine before speaking the new text.
            tts.speak(texto, TextToSpeech.QUEUE_FLUSH, null);}});
         } catch (Exception err) {
        }
    }


    /**
     * Background translation of one phrase; each recognition result gets a new instance because an
     * AsyncTask runs only once. Its dialog covers the request, and its result is handed back
     * through the outer fields originalText and translatedText.
     */
    private class traducir extends AsyncTask<String, Void, Void> {
        String typeStatus;
        /**
         * Built with the activity as its context when the task is constructed, so the dialog
         * belongs to the activity window that was current at that moment.
         */
        ProgressDialog Asycdialog = new ProgressDialog(MainActivity.this);

        //Inicia el ProgressDialog
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is already visible while
            // the request is in flight.
            Asycdialog.setMessage("Traduciendo...");
            Asycdialog.show();
            super.onPreExecute();
        }


        //Pide en segundo plano la traduccion al servicio web con el texto y el par de idiomas recibidos
        @Override
        protected Void doInBackground(String... arg0) {
            // Expects arg0 as text, source code and target code. The outer text is copied to
            // originalText first so the result views can show it even when the request fails.
            try {
                String texto = arg0[0];
                originalText = arg0[0];

                // The text is URL-encoded as UTF-8 and the pair is sent as "source-target". For
                // example, "hello world" from "en" to "es" is sent as text=hello+world&lang=en-es.
                String url = "https://translate.yandex.net/api/v1.5/tr.json/translate?key=YOUR_API_KEY&text="+ URLEncoder.encode(texto, "utf-8")+"&lang="+arg0[1]+"-"+arg0[2];
                URL obj = new URL(url);
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) obj.openConnection();

                    try {
                        // The response is read one character at a time with the platform default
                        // charset, and each character is printed and logged before it is appended
                        // to the string.
                        InputStream in = con.getInputStream();
                        InputStreamReader isw = new InputStreamReader(in);
                        int data = isw.read();
                        String stream = "";

                        while (data != -1) {
                            char current = (char) data;
                            data = isw.read();
                            System.out.print(current);
                            Log.d("MyTagGoesHere", String.valueOf(current));
                            stream += String.valueOf(current);
                        }
                        // The full response body is logged once before it is parsed as JSON.
                        Log.d("MyTagGoesHere", stream);
                        //parsear el stream JSON
                        JSONObject myObject = new JSONObject(stream);
                        // The "text" value is a JSON array, and its elements are joined with
                        // commas, so ["hello"] gives hello and ["a","b"] would become a,b. Any
                        // bracket or quote inside the translation is then removed.
                        JSONArray texts = myObject.getJSONArray("text");
                        // The loop joins the array elements and puts a comma before every element
                        // except the first.
                        String outputText = "";
                        for (int i = 0; i < texts.length(); i++) {
                            outputText += (i == 0 ? "" : ",") + texts.getString(i);
                        }
                        outputText = outputText.replace("[","");
                        outputText = outputText.replace("\"","");
                        outputText = outputText.replace("]","");


                        // Only a successfully parsed response reaches this assignment; every
                        // failure path writes the exception message instead.
                        translatedText = outputText;

                    } catch (Exception err) {
                        err.printStackTrace();
                        // Failures while reading or parsing the response land here.
                        translatedText = err.getMessage();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                    // Failures while opening the connection land here.
                    translatedText = err.getMessage();
                } finally {
                    // con stays null if openConnection threw, so disconnect is only called on a
                    // connection that was actually opened.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            } catch (Exception err) {
                // When the request fails, here or in the inner handlers, the exception message
                // takes the place of the translation. It is then displayed and spoken like one.
                translatedText = err.getMessage();
            }
            // The task has no return value; its result travels through translatedText instead.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. It appends three views to
         * linearLayoutResults, so earlier translations stay above the newest one, and then speaks
         * the result.
         */
        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed before the result views are built, so it is gone even if
            // building them throws. Once the activity is destroyed (a rotation, say), its windows,
            // the dialog's too, are already gone.
            if (!isDestroyed()) {
                Asycdialog.dismiss();
            }

            //muestro el resultado según sea valido o un error

            try {

//ORIGENLLEGO
                TextView textOrigenLlego = new TextView(getApplicationContext());

                // The recognized phrase is shown in grey at 20sp above the translation.
                textOrigenLlego.setText(originalText);
                textOrigenLlego.setTextColor(Color.parseColor("#999999"));
                textOrigenLlego.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textOrigenLlego.setPadding(10,0,10,0);
                linearLayoutResults.addView(textOrigenLlego);


                //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!CON CLIC!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
                final TextView text2 = new TextView(getApplicationContext());
                // The translation, or an error message when the request failed, is shown in black
                // at 40sp.
                text2.setText(translatedText);
                text2.setTextColor(Color.parseColor("#000000"));
                text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                text2.setPadding(10,0,10,0);
                linearLayoutResults.addView(text2);

                // A one-pixel grey rule separates this result from the next one to be appended.
                View line = new View(context);
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundColor(Color.rgb(151, 151, 151));
                linearLayoutResults.addView(line);

                // Tapping the translation reads it aloud again through leer, which replaces any
                // engine that is still speaking.
                text2.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        try {
                            leer(text2.getText().toString());
                        } catch (Exception err) {
                        }
                    }
                });

                // Sets the same text a second time; the view already shows translatedText from the
                // earlier call.
                text2.setText(translatedText);

                // Scrolls the page toward the bottom so the newest result comes into view.
                scrollLayout.fullScroll(ScrollView.FOCUS_DOWN);

                // The text is read back from the view, so what is spoken matches what is
                // displayed.
                leer(text2.getText().toString());

            } catch (Exception err) {
            }

        }
    }



}
