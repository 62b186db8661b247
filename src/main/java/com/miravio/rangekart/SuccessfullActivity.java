/*
 * Shows the result screen after an order. It reads the invoice id from the launching intent and
 * asks the server for the cashback earned on that invoice by the signed-in email, writing it into
 * a text view when the reply arrives. It also calls check() on the check view and offers a button
 * back to MainActivity.
 */
package com.miravio.rangekart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SuccessfullActivity extends AppCompatActivity {
    String invoice,user_email;
    MyInterface myInterface;
     TextView cash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_successfull);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The launching intent must carry an invoice extra, because getExtras() returns null when
        // the intent has no extras.
        invoice=getIntent().getExtras().getString("invoice");
        myInterface= ApiClient.getApiClient().create(MyInterface.class);
        User user=new User(this);
        user_email=user.getEmail();

     cash=findViewById(R.id.cash);
     // Runs only after cash is found, because the asynchronous reply writes into it.
     cashback();

        mViews = new Views(this);
        mViews.check.check();

        Button button=findViewById(R.id.c_shopping);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SuccessfullActivity.this,MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    public void cashback(){
        retrofit2.Call<String> call=myInterface.cashBack(user_email,invoice);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                String json=response.body();
                try {
                   // The reply is expected as JSON with a cashback string, so {"cashback":"20"}
                   // shows ₹ 20. A body that is not JSON is only logged, and the view keeps its
                   // layout text.
                   JSONObject jsonObject=new JSONObject(json);
                    cash.setText("₹ "+jsonObject.getString("cashback"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Looks up the CheckView with id check in the activity's layout, so it must be built after
     * setContentView.
     */
    static class Views {
        View button;
        CheckView check;

        Views(SuccessfullActivity activity) {
            check = activity.findViewById(R.id.check);

        }

    }
   private Views mViews ;

}
