/*
 * Lets the user choose a do-not-disturb start hour and end hour with two number pickers limited to
 * values 1 to 24, labelled from hourOptions. The starting hours come from the fragment arguments,
 * and saved instance state overrides them after recreation. Picker changes write straight into
 * hourFrom and hourTo. Confirm turns the selected labels into bare hour strings and sends them
 * with updateDND. On success it reloads member info, logs the hours, posts a sticky message for
 * the settings screen and navigates back; on failure it shows the error and then navigates back.
 */
package soldelia.forum.app;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import soldelia.forum.dto.TMemberWrapper;
import soldelia.forum.dto.TStatusWrapper;
import soldelia.forum.gcm.GcmOneSignalManager;
import soldelia.forum.service.TPhoneService;
import soldelia.forum.util.GAHelper;
import soldelia.forum.util.MyInfoManager;
import soldelia.forum.util.NumberUtil;
import soldelia.forum.util.TUtil;
import soldelia.forum.util.VolleyErrorHelper;

public class DNDTimePickerFragment extends Fragment {

    final String TAG = getClass().getSimpleName();

    private RelativeLayout rootLayout;
    private TextView confirmButton;
    private NumberPicker fromPicker, toPicker;
    private Toolbar toolbar;

    /**
     * Picker value v is shown as hourOptions[v - 1], so value 1 reads "01:00" and value 24 reads
     * "24:00". The confirm handler uses the same offset.
     */
    static final String[] hourOptions = new String[]{
            "01:00", "02:00", "03:00", "04:00",
            "05:00", "06:00", "07:00", "08:00",
            "09:00", "10:00", "11:00", "12:00",
            "13:00", "14:00", "15:00", "16:00",
            "17:00", "18:00", "19:00", "20:00",
            "21:00", "22:00", "23:00", "24:00"
    };
    /**
     * Stays 0 until arguments or saved state supply a value. setupPicker then replaces each field
     * with the value the picker actually holds.
     */
    int hourFrom = 0, hourTo = 0;

    /**
     * Both hours are stored as strings and later parsed with NumberUtil.parseInt in onViewCreated.
     */
    public static DNDTimePickerFragment newInstance(String currentHour_from, String currentHour_to) {
        DNDTimePickerFragment fragment = new DNDTimePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_HOUR_FROM", currentHour_from);
        bundle.putString("KEY_HOUR_TO", currentHour_to);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dnd_time_picker, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_HOUR_FROM"))
                hourFrom = NumberUtil.parseInt(getArguments().getString("KEY_HOUR_FROM"));
            if (getArguments().containsKey("KEY_HOUR_TO"))
                hourTo = NumberUtil.parseInt(getArguments().getString("KEY_HOUR_TO"));
            TUtil.log(TAG, String.format("testing getArguments != null hour_from %s , hour_to %s", hourFrom, hourTo));
        }
        // Saved state is read after the arguments, so the user's last selection wins over the
        // initial values when the fragment is recreated.
        if (savedInstanceState != null) {
            hourFrom = savedInstanceState.getInt("KEY_HOUR_FROM", hourFrom);
            hourTo = savedInstanceState.getInt("KEY_HOUR_TO", hourTo);
        }
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        // Setting a click listener makes the root clickable, so taps on the covering root are
        // absorbed by the do-nothing branch of the confirm listener.
        rootLayout.setOnClickListener(confirmClickListener);
        confirmButton = (TextView) view.findViewById(R.id.tvConfirm);
        confirmButton.setOnClickListener(confirmClickListener);
        fromPicker = (NumberPicker) view.findViewById(R.id.numberPicker_from);
        toPicker = (NumberPicker) view.findViewById(R.id.numberPicker_to);
        // Both pickers are assigned before either setupPicker call, because setupPicker compares
        // against toPicker to choose which hour field it serves.
        setupPicker(fromPicker);
        setupPicker(toPicker);

        // getView() is already set while onViewCreated runs. The toolbar may be null, and then the
        // back navigation is not wired.
        toolbar = (Toolbar) getView().findViewById(com.onesignal.R.id.toolbar);
        if (getActivity() != null && toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.btn_back);
            toolbar.setNavigationOnClickListener(navigationClickListener);
        }
    }

    private void setupPicker(NumberPicker picker) {
        int minValue = 1, maxValue = 24;

        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setWrapSelectorWheel(true);
        // Exactly 24 labels match the 24 values from 1 to 24.
        picker.setDisplayedValues(hourOptions);

        if (picker.equals(toPicker)) {
            picker.setValue(hourTo);
            // Reading the value back after setValue keeps the field equal to what the picker
            // shows, because the picker keeps its value inside 1..24. That keeps hourFrom - 1 and
            // hourTo - 1 valid indexes at confirm time.
            hourTo = picker.getValue();
        } else {
            picker.setValue(hourFrom);
            hourFrom = picker.getValue();
        }

        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The callback's picker parameter shadows the outer one, and it is compared with
                // toPicker to tell which hour field to update.
                if (picker.equals(toPicker)) {
                    hourTo = newVal;
                } else {
                    hourFrom = newVal;
                }
            }
        });
    }

    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root: {
                    //cover view, do nothing
                    break;
                }
                case R.id.tvConfirm: {
                    // Strips the minutes from the label, so hourFrom 9 gives "09:00" and then
                    // "09", and hourTo 24 gives "24".
                    final String hour_from = (hourOptions[hourFrom - 1].contains(":00")) ? hourOptions[hourFrom - 1].replace(":00", "") : hourOptions[hourFrom - 1];
                    final String hour_to = (hourOptions[hourTo - 1].contains(":00")) ? hourOptions[hourTo - 1].replace(":00", "") : hourOptions[hourTo - 1];
                    TPhoneService.newInstance(this).updateDND(new Response.Listener<TStatusWrapper>() {
                        @Override
                        public void onResponse(TStatusWrapper response) {
                            if (getActivity() != null) {
                                // The member reload is started without waiting for it. The push
                                // token is registered again only if that reload succeeds, while
                                // logging, the sticky message and the back navigation happen right
                                // away.
                                MyInfoManager.getInstance(getActivity()).reload(getActivity(), new MyInfoManager.Callbacks() {
                                    @Override
                                    public void onSyncDone(boolean success, TMemberWrapper tMemberWrapper, VolleyError error) {
                                        if (success) {
                                            GcmOneSignalManager.getInstance(getActivity()).registerToken();
                                        }
                                    }
                                }, TAG);
                                GAHelper.log_submit_dnd_time_successfully(getActivity(), hour_from, hour_to);
                                TUtil.log(TAG, String.format("DNDMode startTime : %s , endTime : %s", hour_from, hour_to));
                                // Sticky, so the settings screen can receive the chosen hours
                                // after this fragment pops back to it.
                                EventBus.getDefault().postSticky(new SettingsFragment.DNDMode_returnHourFromPickerMsg(hour_from, hour_to));
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null)
                                return;

                            // The error dialog's confirm button dismisses it and navigates back,
                            // so the fragment closes after a failure as well as after a success.
                            new AlertDialog.Builder(getActivity())
                                    .setMessage(VolleyErrorHelper.getMessage(error, getActivity()))
                                    .setPositiveButton(getString(R.string.xd_general_confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (getActivity() != null)
                                                getActivity().onBackPressed();
                                        }
                                    }).show();
                        }
                    }, "1", hour_from, hour_to);
                    break;
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current picker values as ints under the same keys that onViewCreated reads
        // back.
        outState.putInt("KEY_HOUR_FROM", hourFrom);
        outState.putInt("KEY_HOUR_TO", hourTo);
    }
}
