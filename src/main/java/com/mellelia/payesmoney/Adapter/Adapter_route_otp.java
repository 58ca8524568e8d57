/*
 * Binds each route record in a list to one row that shows either the route's transfer limit with a
 * Transfer button, or three or six single-digit OTP boxes for a route still awaiting verification.
 * The record's isuserexists flag picks the form: "1" shows the limit card and "0" shows OTP entry,
 * whose box count comes from the record's otp length, "3" or "6". User actions go back to the
 * hosting screen through the OnItem_DMT_route callback. A transfer click passes the limit and a
 * one-character route id, a resend passes that id, and filling the last box passes the joined
 * digits with the id. The id is always the last character of the record's routeid. The chosen OTP
 * length and the typed digits sit in adapter-wide fields that every row writes to.
 */
package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.dmt.DMT_home_page;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_routes;
import com.mellelia.payesmoney.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Every row inflates one layout that holds three cards: limit, three-box OTP and six-box OTP. Each
 * bind makes the cards it needs visible and hides the others, because a recycled holder keeps the
 * visibility its earlier row left.
 */
public class Adapter_route_otp extends  RecyclerView.Adapter<Adapter_route_otp.My_View_Holder> {

    /**
     * Used for colour resources and for the toast of a closed route.
     */
    Context context;
    /**
     * Held by reference, not copied. Listeners read get(position) again when they fire, so they
     * see whatever record sits at the bound index at that moment.
     */
    ArrayList<Datamodel_dmt_routes> datamodel_dmt_routesArrayList;
    /**
     * Receives every row action: transfer, popup, resend and OTP verify.
     */
    DMT_home_page.OnItem_DMT_route onItem_dmt_route;
    /**
     * Shared by all rows. Each bind of an isuserexists "0" row overwrites it, and the length test
     * right after reads it back.
     */
    String s_otp_length;
    /**
     * Filled only inside the last-box watchers. s_otp_3 and s_otp_6 keep the most recently joined
     * code until the next completion overwrites them.
     */
    String s_3_otp_1,s_3_otp_2,s_3_otp_3,s_6_otp_1,s_6_otp_2,s_6_otp_3,s_6_otp_4,s_6_otp_5,s_6_otp_6,s_otp_3,s_otp_6;


    /**
     * Stores the references as given. The caller must notify the adapter after changing the list,
     * or getItemCount and the click-time lookups will disagree with what is shown.
     */
    public Adapter_route_otp(Context context, ArrayList<Datamodel_dmt_routes> datamodel_dmt_routesArrayList, DMT_home_page.OnItem_DMT_route onItem_dmt_route) {
        this.context = context;
        this.datamodel_dmt_routesArrayList = datamodel_dmt_routesArrayList;
        this.onItem_dmt_route =onItem_dmt_route;

    }

    @Override
    public My_View_Holder onCreateViewHolder( ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout's root parameters are resolved against it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_otp,parent,false);
        return new My_View_Holder(view);
    }

    @Override
    public void onBindViewHolder(final Adapter_route_otp.My_View_Holder holder, final int position) {

        // isuserexists must not be null, or equalsIgnoreCase throws a NullPointerException. A
        // value other than "1" or "0" skips both branches and leaves the holder's views as its
        // last binding set them.
        final Datamodel_dmt_routes datamodel_dmt_routes=datamodel_dmt_routesArrayList.get(position);
        String isuserexists = datamodel_dmt_routes.getIsuserexists();

        // Limit form. The name and limit text are set, both OTP cards are hidden, and the button
        // starts hidden until the transfer flag is checked.
        if (isuserexists.equalsIgnoreCase("1")){
            holder.tv_route_name.setText(datamodel_dmt_routes.getRouteName());
            holder.tv_limit.setText(" Limit : "+datamodel_dmt_routes.getLimit());
            holder.cv_route_limit.setVisibility(View.VISIBLE);
            holder.cv_route_otp_3.setVisibility(View.GONE);
            holder.cv_route_otp_6.setVisibility(View.GONE);
            holder.btn_r_transfer.setVisibility(View.GONE);


            // A transfer flag of "0" keeps the button hidden. Any other value shows it and moves
            // on to parsing the limit.
            if (datamodel_dmt_routes.getIs_transfer_on().equalsIgnoreCase("0")){
                holder.btn_r_transfer.setVisibility(View.GONE);
            }else {
                holder.btn_r_transfer.setVisibility(View.VISIBLE);

                // Keeps only the whole part of the limit. For example, "2500.75" splits into
                // "2500" and "75", so split_limit is 2500, and "0.00" gives 0. An empty or
                // non-numeric limit makes parseInt throw a NumberFormatException.
                int split_limit = Integer.parseInt(String.valueOf(datamodel_dmt_routes.getLimit()).split("\\.")[0]);

                // A zero whole limit turns the button into "Closed". Its click only shows a toast
                // and never calls the callback.
                if (split_limit==0){
                    holder.btn_r_transfer.setText("Closed");
                    holder.btn_r_transfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Toasty.success(context, "Limited completed ", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    // The label and listener are set again on every bind, replacing whatever a
                    // previous row attached to this recycled button.
                    holder.btn_r_transfer.setText("Transfer");

                    holder.btn_r_transfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Route id example: a routeid of "RT3" has its last index at 2, so
                            // s_r_id is "3". An empty routeid would make charAt(-1) throw
                            // StringIndexOutOfBoundsException.
                            String limit =datamodel_dmt_routesArrayList.get(position).getLimit();
                            String full_s_r_id=datamodel_dmt_routesArrayList.get(position).getRouteid();
                            int l_r_i=full_s_r_id.length()-1;
                            String s_r_id= String.valueOf(full_s_r_id.charAt(l_r_i));
                            onItem_dmt_route.On_click_route(limit,s_r_id);

                        }
                    });
                }
            }

            // The card click does something only when transfer is off: it hides the button and
            // asks the host for the popup, passing the flag value "0".
            holder.cv_route_limit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (datamodel_dmt_routes.getIs_transfer_on().equalsIgnoreCase("0")){
                        holder.btn_r_transfer.setVisibility(View.GONE);
                        onItem_dmt_route.On_show_popup(datamodel_dmt_routes.getIs_transfer_on());
                    }
                }
            });




        }else if (isuserexists.equalsIgnoreCase("0")){
            // The otp length must be non-null, since the equalsIgnoreCase tests below call methods
            // on it.
            s_otp_length=datamodel_dmt_routes.getOtpLength();


            // Reports "limit_null" to the host only when the limit is exactly the empty string. A
            // null limit would throw here instead.
            holder.cv_route_limit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (datamodel_dmt_routes.getLimit().equalsIgnoreCase("")){
                        holder.btn_r_transfer.setVisibility(View.GONE);
                        onItem_dmt_route.On_show_popup("limit_null");
                    }

                }
            });

            // Three-box form. The limit card is hidden here, and only the route name is written
            // into this card.
            if (s_otp_length.equalsIgnoreCase("3")){
                holder.cv_route_otp_3.setVisibility(View.VISIBLE);
                holder.cv_route_otp_6.setVisibility(View.GONE);
                holder.cv_route_limit.setVisibility(View.GONE);
                holder.tv_otp_3_route_name.setText(datamodel_dmt_routes.getRouteName());



               // Resend passes only the one-character route id, taken from the routeid's last
               // character as in the transfer click.
               holder.tv_resend_route_otp_3.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       String full_s_r_id=datamodel_dmt_routesArrayList.get(position).getRouteid();
                       int l_r_i=full_s_r_id.length()-1;
                       String s_r_id= String.valueOf(full_s_r_id.charAt(l_r_i));
                       onItem_dmt_route.On_Resend_otp(s_r_id);

                   }
               });



                // Exactly one character in the first box moves focus to the second and gives the
                // first the filled style. Emptying it only drops focus. Text set in code fires
                // this watcher too, so the delete-key handler's setText("") takes the empty path.
                holder.et_3_otp_1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {



                        if (s.length() == 1) {

                        holder.et_3_otp_2.requestFocus();

                            holder.et_3_otp_1.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_3_otp_1.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0) {
                            holder.et_3_otp_1.clearFocus();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Same pattern for the middle box, which hands focus to the last box.
                holder.et_3_otp_2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {

                            holder.et_3_otp_3.requestFocus();

                            holder.et_3_otp_2.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_3_otp_2.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0) {

                            holder.et_3_otp_2.clearFocus();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // A rebound holder still has the verifying watcher of its earlier binding; it is
                // removed first, so the last box verifies once, for the row bound now.
                holder.et_3_otp_3.removeTextChangedListener(holder.tw_3_otp_3);
                // Filling the last box joins the boxes as they stand and asks the host to verify.
                // For example, "4", "7" and "1" give "471", sent with the route id's last
                // character.
                holder.et_3_otp_3.addTextChangedListener(holder.tw_3_otp_3 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {

                            s_3_otp_1=holder.et_3_otp_1.getText().toString();
                            s_3_otp_2=holder.et_3_otp_2.getText().toString();
                            s_3_otp_3=holder.et_3_otp_3.getText().toString();

                            s_otp_3=s_3_otp_1+s_3_otp_2+s_3_otp_3;

                            holder.et_3_otp_3.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_3_otp_3.setTextColor(context.getResources().getColor(R.color.color_white));
                            String full_s_r_id=datamodel_dmt_routesArrayList.get(position).getRouteid();
                            int l_r_i=full_s_r_id.length()-1;
                            String s_r_id= String.valueOf(full_s_r_id.charAt(l_r_i));
                            onItem_dmt_route.On_otp_verify(s_otp_3,s_r_id);


                        } else if (s.length() == 0) {
                            holder.et_3_otp_3.clearFocus();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // Backspace in box 2 clears box 1, focuses it and gives it back its outline style
                // and primary text colour. The key action is not checked, so this runs on both the
                // down and the up event.
                holder.et_3_otp_2.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_3_otp_1.setText("");
                            holder.et_3_otp_1.requestFocus();
                            holder.et_3_otp_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_3_otp_1.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                        }
                        // Returning false leaves the key unconsumed, so the box's own default
                        // handling still receives it after this code runs.
                        return false;
                    }

                    

                });



                // Backspace in the last box does the same to the middle box.
                holder.et_3_otp_3.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_3_otp_2.setText("");
                            holder.et_3_otp_2.requestFocus();
                            holder.et_3_otp_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_3_otp_2.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                        }
                        return false;
                    }
                });



            }else if (s_otp_length.equalsIgnoreCase("6")){
                // Six-box form, laid out like the three-box one: the other cards are hidden and
                // the route name is written into this card.
                holder.cv_route_otp_6.setVisibility(View.VISIBLE);
                holder.cv_route_otp_3.setVisibility(View.GONE);
                holder.cv_route_limit.setVisibility(View.GONE);
                holder.tv_otp_6_route_name.setText(datamodel_dmt_routes.getRouteName());


                // Same resend rule as the three-box card.
                holder.tv_resend_route_otp_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String full_s_r_id=datamodel_dmt_routesArrayList.get(position).getRouteid();
                        int l_r_i=full_s_r_id.length()-1;
                        String s_r_id= String.valueOf(full_s_r_id.charAt(l_r_i));
                        onItem_dmt_route.On_Resend_otp(s_r_id);

                    }
                });


                // Boxes 1 to 5 form a chain. One character in a box fills its style and moves
                // focus one box right, and an empty box drops focus.
                holder.et_6_otp_1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {

                            holder.et_6_otp_2.requestFocus();

                            holder.et_6_otp_1.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_6_otp_1.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0) {
                            holder.et_6_otp_1.clearFocus();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Box 2 hands focus to box 3.
                holder.et_6_otp_2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {

                            holder.et_6_otp_3.requestFocus();
                            holder.et_6_otp_2.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_6_otp_2.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0) {

                            holder.et_6_otp_2.clearFocus();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Box 3 hands focus to box 4.
                holder.et_6_otp_3.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {
                            holder.et_6_otp_4.requestFocus();

                            holder.et_6_otp_3.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_6_otp_3.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0) {
                            holder.et_6_otp_3.clearFocus();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Box 4 hands focus to box 5.
                holder.et_6_otp_4.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {

                            holder.et_6_otp_5.requestFocus();

                            holder.et_6_otp_4.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_6_otp_4.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0) {


                            holder.et_6_otp_4.clearFocus();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Box 5 hands focus to box 6, the only box whose watcher triggers verification.
                holder.et_6_otp_5.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {
                            holder.et_6_otp_6.requestFocus();

                            holder.et_6_otp_5.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_6_otp_5.setTextColor(context.getResources().getColor(R.color.color_white));


                        } else if (s.length() == 0)
                        {
                            holder.et_6_otp_5.clearFocus();
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                holder.et_6_otp_6.removeTextChangedListener(holder.tw_6_otp_6);
                // Filling box 6 reads all six boxes, joins them, restyles box 6 and sends the code
                // with the route id for verification.
                holder.et_6_otp_6.addTextChangedListener(holder.tw_6_otp_6 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 1) {

                            s_6_otp_1=holder.et_6_otp_1.getText().toString();
                            s_6_otp_2=holder.et_6_otp_2.getText().toString();
                            s_6_otp_3=holder.et_6_otp_3.getText().toString();
                            s_6_otp_4=holder.et_6_otp_4.getText().toString();
                            s_6_otp_5=holder.et_6_otp_5.getText().toString();
                            s_6_otp_6=holder.et_6_otp_6.getText().toString();

                            // For example, the digits 1, 2, 3, 4, 5, 6 give "123456". An empty
                            // earlier box simply adds nothing, so the code can come out shorter
                            // than six characters.
                            s_otp_6=s_6_otp_1+s_6_otp_2+s_6_otp_3+s_6_otp_4+s_6_otp_5+s_6_otp_6;

                            holder.et_6_otp_6.setBackgroundResource(R.drawable.background_pin_fill);
                            holder.et_6_otp_6.setTextColor(context.getResources().getColor(R.color.color_white));
                            String full_s_r_id=datamodel_dmt_routesArrayList.get(position).getRouteid();
                            int l_r_i=full_s_r_id.length()-1;
                            String s_r_id= String.valueOf(full_s_r_id.charAt(l_r_i));
                            onItem_dmt_route.On_otp_verify(s_otp_6,s_r_id);

                        } else if (s.length() == 0) {

                            holder.et_6_otp_6.clearFocus();



                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                // Backspace chain. Pressing delete in box N clears and refocuses box N-1 and
                // restores its outline style. It fires on both key down and key up and never
                // consumes the key.
                holder.et_6_otp_2.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_6_otp_1.setText("");
                            holder.et_6_otp_1.requestFocus();
                            holder.et_6_otp_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_6_otp_1.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                        }
                        return false;
                    }


                });



                // Box 3 steps back to box 2.
                holder.et_6_otp_3.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_6_otp_2.setText("");
                            holder.et_6_otp_2.requestFocus();
                            holder.et_6_otp_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_6_otp_2.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                        }
                        return false;
                    }


                });

                // Box 4 steps back to box 3.
                holder.et_6_otp_4.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_6_otp_3.setText("");
                            holder.et_6_otp_3.requestFocus();
                            holder.et_6_otp_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_6_otp_3.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                        }
                        return false;
                    }


                });

                // Box 5 steps back to box 4.
                holder.et_6_otp_5.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_6_otp_4.setText("");
                            holder.et_6_otp_4.requestFocus();
                            holder.et_6_otp_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_6_otp_4.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                        }
                        return false;
                    }


                });

                // The last box steps back to box 5. Clearing box 5 from code also runs box 5's
                // watcher on its empty path.
                holder.et_6_otp_6.setOnKeyListener(new View.OnKeyListener()
                {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event)
                    {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {


                            holder.et_6_otp_5.setText("");
                            holder.et_6_otp_5.requestFocus();
                            holder.et_6_otp_5.setBackgroundResource(R.drawable.stroke_primary_dmt);
                            holder.et_6_otp_5.setTextColor(context.getResources().getColor(R.color.colorPrimary));


                        }
                        return false;
                    }


                });

            }else {
                // Any length other than "3" or "6" hides both OTP cards. The limit card's
                // visibility is left as it was.
                holder.cv_route_otp_3.setVisibility(View.GONE);
                holder.cv_route_otp_6.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per record. The count follows the shared list, so it changes as soon as the
        // caller's list does.
        return datamodel_dmt_routesArrayList.size();
    }


    /**
     * Looks up every view once per holder. The same fields are reused on each rebind, which is why
     * the bind code resets visibility and listeners each time.
     */
    public class  My_View_Holder extends RecyclerView.ViewHolder
    {
        CardView cv_route_otp_3,cv_route_otp_6,cv_route_limit;
        TextView tv_otp_3_route_name,tv_otp_6_route_name,tv_resend_route_otp_3,tv_resend_route_otp_6,tv_route_name,tv_limit;
        EditText et_3_otp_1,et_3_otp_2,et_3_otp_3,et_6_otp_1,et_6_otp_2,et_6_otp_3,et_6_otp_4,et_6_otp_5,et_6_otp_6;
        Button btn_r_transfer;
        /** The verifying watchers on the last OTP boxes, kept so that a rebind can remove them. */
        TextWatcher tw_3_otp_3, tw_6_otp_6;


        /**
         * Finds each view by its id in item_route_otp. An id that the layout lacks leaves that
         * field null.
         */
        public My_View_Holder(View itemView) {
            super(itemView);

            cv_route_otp_3=itemView.findViewById(R.id.cv_route_otp_3);
            cv_route_otp_6=itemView.findViewById(R.id.cv_route_otp_6);
            cv_route_limit=itemView.findViewById(R.id.cv_route_limit);
            tv_otp_3_route_name=itemView.findViewById(R.id.tv_otp_3_route_name);
            tv_otp_6_route_name=itemView.findViewById(R.id.tv_otp_6_route_name);
            tv_resend_route_otp_3=itemView.findViewById(R.id.tv_resend_route_otp_3);
            tv_resend_route_otp_6=itemView.findViewById(R.id.tv_resend_route_otp_6);
            tv_route_name=itemView.findViewById(R.id.tv_route_name);
            tv_limit=itemView.findViewById(R.id.tv_limit);
            et_3_otp_1=itemView.findViewById(R.id.et_3_otp_1);
            et_3_otp_2=itemView.findViewById(R.id.et_3_otp_2);
            et_3_otp_3=itemView.findViewById(R.id.et_3_otp_3);
            et_6_otp_1=itemView.findViewById(R.id.et_6_otp_1);
            et_6_otp_2=itemView.findViewById(R.id.et_6_otp_2);
            et_6_otp_3=itemView.findViewById(R.id.et_6_otp_3);
            et_6_otp_4=itemView.findViewById(R.id.et_6_otp_4);
            et_6_otp_5=itemView.findViewById(R.id.et_6_otp_5);
            et_6_otp_6=itemView.findViewById(R.id.et_6_otp_6);
            btn_r_transfer=itemView.findViewById(R.id.btn_r_transfer);
        }
    }



}
