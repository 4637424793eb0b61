/*
 * Dialog that asks the user to confirm or cancel a reset of one item. newInstance stores a
 * listener and the item id on the new instance. onViewCreated then wires the layout's yes and no
 * views: yes calls the listener with the stored id, and no calls it without one. Neither handler
 * dismisses the dialog itself.
 */
package online.lanmevel.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import online.lanmevel.R;

public class ResetConfirmation extends DialogFragment {

    /**
     * The listener and id live only in fields, not in the arguments bundle. A dialog recreated by
     * the system after a configuration change therefore comes back with a null listener and a null
     * id.
     */
    ResetConfirmationListener listener;
    String itemId;
    TextView yesButton,noButton;

    public static ResetConfirmation newInstance(ResetConfirmationListener listener, String id)
    {
        ResetConfirmation resetConfirmation = new ResetConfirmation();
        resetConfirmation.setListener(listener,id);
        return resetConfirmation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            yesButton = (TextView) view.findViewById(R.id.btn_yes);
            noButton = (TextView) view.findViewById(R.id.btn_no);
            
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener, the no button does nothing.
                    if (listener != null) {
                        listener.no();
                    }
                }
            });
            
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener, this call throws a NullPointerException, which is
                    // caught and printed, so yes also does nothing.
                    try{
                        listener.yes(itemId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setListener(ResetConfirmationListener listener, String id) {
        this.listener = listener;
        this.itemId = id;
    }

    public interface ResetConfirmationListener{
        void yes(String id);
        void no();
    }
}
