package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.interfaces.MessagesAdapaterEntity;

import java.util.ArrayList;

/**
 * Attendance sessions with their security codes. A row shows the session and its code; the edit
 * dialog (SecurityCodeClickListener) sets a code, the delete button (NoteDeleteClickListener)
 * removes the session.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.SessionViewHolder> {

    public final Context context;
    public final ArrayList<MessagesAdapaterEntity> items;
    /**
     * What a security code may contain.
     */
    public String securityCodeRegex = "[A-Za-z0-9]+";

    public AttendanceAdapter(Context context, ArrayList<MessagesAdapaterEntity> items) {
        this.context = context;
        this.items = items;
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        public final TextView sessionText;

        public SessionViewHolder(TextView sessionText) {
            super(sessionText);
            this.sessionText = sessionText;
        }
    }

    public void deleteItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Keeps the code on the session, with the unique id made of session, code and day.
     */
    public void saveSecurityCode(int position, String securityCode, String uniqueId) {
        MessagesAdapaterEntity session = items.get(position);
        session.setContent(securityCode);
        session.setMessageId(uniqueId);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setPadding(16, 16, 16, 16);
        return new SessionViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
        MessagesAdapaterEntity session = items.get(position);
        String code = session.getContent();
        holder.sessionText.setText(session.getMessageText() + (code != null ? " - " + code : ""));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
