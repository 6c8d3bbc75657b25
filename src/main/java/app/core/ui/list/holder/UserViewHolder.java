package app.core.ui.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.parent.ui.databinding.LayoutUserListItemBinding;

/**
 * One row of the activities list: the card that takes the click, the picture and the three texts.
 */
public class UserViewHolder extends RecyclerView.ViewHolder {

    public final View itemContainer;
    public final ImageView userImage;
    public final TextView userName;
    public final TextView userTime;
    public final TextView userLocation;

    public UserViewHolder(LayoutUserListItemBinding binding) {
        super(binding.getRoot());
        itemContainer = binding.cardView;
        userImage = binding.profileImage;
        userName = binding.nameView;
        userTime = binding.timeView;
        userLocation = binding.locationView;
    }
}
