/*
 * Shows one instruction page. onCreate reads a PromoInstruction from the fragment arguments under
 * "instrucao", and onCreateView inflates the item layout and fills its image, title and
 * description from that instruction. The title or description is hidden when it has nothing to
 * show.
 */
package app.promo.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.PromoInstruction;

public class InstructionItemFragment extends Fragment {

    public PromoInstruction instruction;

    public ImageView imageView;
    public TextView titleView, descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry the instruction, because onCreateView reads its fields without
        // a null check.
        if (getArguments() != null) {
            instruction = getArguments().getParcelable("instrucao");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.instrucoes_item , container, false);

        imageView = (ImageView) view.findViewById(IdIds.instrucao_imagem);
        titleView = (TextView) view.findViewById(IdIds.instrucao_titulo);
        descriptionView = (TextView) view.findViewById(IdIds.instrucao_descricao);

        // The imageResId field is used as a drawable resource id.
        imageView.setImageResource(instruction.imageResId);

        // titleResId is a string resource id; 0 means none, and an empty string also hides
        // the title.
        if(instruction.titleResId != 0 && !getString(instruction.titleResId).isEmpty()) {
            titleView.setText(instruction.titleResId);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Unlike the title, the description comes as text from getDescription(), so the string
        // itself is checked for emptiness.
        if(instruction.getDescription().isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(instruction.getDescription());
        }

        return view;
    }

}
