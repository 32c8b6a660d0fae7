/*
 * Re-exports the R.layout ids of the promotion screens, each field equal to the R.layout entry of
 * the same name. Only layouts are here: the arrays and a few more layouts are in LayoutIds, and
 * the view ids are in IdIds.
 */
package app.promo.ui;

import br.com.ralratro.mobitsplaza.R;

// Layout resource ids
public final class ResourceLayouts {
    public static final int atributo_participacao_item = R.layout.atributo_participacao_item;
    public static final int autenticacao = R.layout.autenticacao;
    public static final int barcode_camera = R.layout.barcode_camera;
    public static final int botao_imprimir = R.layout.botao_imprimir;
    public static final int botao_pergunta = R.layout.botao_pergunta;
    public static final int cadastro = R.layout.cadastro;
    public static final int cadastro_nota = R.layout.cadastro_nota;
    public static final int codigo_impressao = R.layout.codigo_impressao;
    public static final int email = R.layout.email;
    public static final int ganhador = R.layout.ganhador;
    public static final int instrucao_bloqueio_qrcode = R.layout.instrucao_bloqueio_qrcode;
    public static final int instrucao_impressao = R.layout.instrucao_impressao;
    public static final int instrucoes = R.layout.instrucoes;
    public static final int login = R.layout.login;
    public static final int nota_eletronica = R.layout.nota_eletronica;
    public static final int nota_foto = R.layout.nota_foto;
    /**
     * notas is the screen layout. The rows that NotasAdapter shows come from platform layouts, not
     * from any id listed here.
     */
    public static final int notas = R.layout.notas;
    public static final int palpite = R.layout.palpite;
    public static final int pergunta = R.layout.pergunta;
    public static final int promocao_detalhes = R.layout.promocao_detalhes;
    public static final int promocoes = R.layout.promocoes;
    public static final int regulamento = R.layout.regulamento;
    public static final int resposta_item = R.layout.resposta_item;
    public static final int sorteio = R.layout.sorteio;
    public static final int sucesso_impressao = R.layout.sucesso_impressao;
    public static final int termo_de_uso = R.layout.termo_de_uso;
    public static final int tipo_envio_nota = R.layout.tipo_envio_nota;
    /**
     * Likewise, VouchersAdapter inflates android.R.layout.simple_list_item_2 for its rows rather
     * than this layout.
     */
    public static final int vouchers = R.layout.vouchers;
    public static final int webview = R.layout.webview;
}
