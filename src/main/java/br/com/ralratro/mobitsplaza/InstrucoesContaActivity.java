package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.model2.Instruction;
import app.ui2.BaseListActivity;

import java.util.ArrayList;

/**
 * First-access tutorial of the shopping account, one page per Instruction of "instrucoes". The
 * last page's button returns RESULT_OK (the caller opens the sign-up); skipping returns
 * RESULT_CANCELED.
 */
public class InstrucoesContaActivity extends BaseListActivity {
    public ArrayList<Instruction> instrucoes;
    public ViewPager pager;
    public Button proximo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrucoes);
        instrucoes = getIntent().getParcelableArrayListExtra("instrucoes");
        pager = (ViewPager) findViewById(R.id.viewpager);
        proximo = (Button) findViewById(R.id.instrucoes_proximo);
        Button pular = (Button) findViewById(R.id.instrucoes_cancelar);
        pular.setVisibility(View.VISIBLE);
        pular.setOnClickListener(v -> finish());
        pager.setAdapter(new b.d0.a.a_2() {
            @Override
            public int a() {
                return instrucoes.size();
            }

            @Override
            public boolean a(View view, Object page) {
                return view == page;
            }

            @Override
            public Object a(ViewGroup container, int position) {
                Instruction instrucao = instrucoes.get(position);
                View page = getLayoutInflater().inflate(R.layout.instrucoes_item, container, false);
                page.setBackgroundResource(instrucao.backgroundColorResId);
                ((ImageView) page.findViewById(R.id.instrucao_imagem)).setImageResource(instrucao.imageResId);
                ((TextView) page.findViewById(R.id.instrucao_titulo)).setText(instrucao.titleResId);
                ((TextView) page.findViewById(R.id.instrucao_descricao)).setText(instrucao.descriptionResId);
                container.addView(page);
                return page;
            }

            @Override
            public void a(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }
        });
        pager.a(new ViewPager.j() {
            @Override
            public void b(int position) {
                mostrarBotao(position);
            }
        });
        mostrarBotao(0);
        proximo.setOnClickListener(v -> {
            if (pager.getCurrentItem() < instrucoes.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void mostrarBotao(int position) {
        proximo.setText(position < instrucoes.size() - 1 ? R.string.ep_proxima_instrucao : R.string.criar_conta);
    }
}
