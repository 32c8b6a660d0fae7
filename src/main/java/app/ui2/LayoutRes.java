/*
 * Re-exports R.layout ids for the app's screens, fragments and list rows under one class. Each
 * field equals the R.layout entry of the same name, so a layout renamed or removed in XML must be
 * changed here too, or the build fails.
 */
package app.ui2;

import br.com.ralratro.mobitsplaza.R;

// Layout resource ids
public final class LayoutRes {
    public static final int aceite_regulamento_fidelidade = R.layout.aceite_regulamento_fidelidade;
    public static final int alerta_cliente_existente = R.layout.alerta_cliente_existente;
    public static final int barcode_leitor = R.layout.barcode_leitor;
    public static final int campanha_pager_item = R.layout.campanha_pager_item;
    public static final int contatos_servicos_celula = R.layout.contatos_servicos_celula;
    public static final int cupom_frag = R.layout.cupom_frag;
    public static final int estacionamento_lista_vagas_celula = R.layout.estacionamento_lista_vagas_celula;
    /**
     * Several layouts come in pairs, a plain one and an _frag one: evento and evento_frag, filme
     * and filme_frag, nota and nota_frag, noticia and noticia_frag.
     */
    public static final int evento = R.layout.evento;
    public static final int evento_frag = R.layout.evento_frag;
    public static final int excluir_conta = R.layout.excluir_conta;
    public static final int extrato_linkc_celula = R.layout.extrato_linkc_celula;
    public static final int filme = R.layout.filme;
    public static final int filme_frag = R.layout.filme_frag;
    public static final int foto_simples_com_zoom = R.layout.foto_simples_com_zoom;
    public static final int galeria_fotos_oferta = R.layout.galeria_fotos_oferta;
    public static final int galeria_fotos_oferta_celula = R.layout.galeria_fotos_oferta_celula;
    public static final int galeria_fotos_oferta_frag = R.layout.galeria_fotos_oferta_frag;
    public static final int instrucao_migracao_ntk = R.layout.instrucao_migracao_ntk;
    public static final int intervencao_parceiro = R.layout.intervencao_parceiro;
    /**
     * lista_beneficios has _celula, _frag and _secao layouts but no plain one.
     */
    public static final int lista_beneficios_celula = R.layout.lista_beneficios_celula;
    public static final int lista_beneficios_frag = R.layout.lista_beneficios_frag;
    public static final int lista_beneficios_secao = R.layout.lista_beneficios_secao;
    public static final int lista_busca_celula = R.layout.lista_busca_celula;
    /**
     * lista_cupons and lista_lojas each have a plain layout beside a _celula or _frag one. Pick
     * the field that matches the XML file the caller inflates.
     */
    public static final int lista_cupons = R.layout.lista_cupons;
    public static final int lista_cupons_celula = R.layout.lista_cupons_celula;
    public static final int lista_espetaculos_celula = R.layout.lista_espetaculos_celula;
    public static final int lista_eventos_celula = R.layout.lista_eventos_celula;
    public static final int lista_favoritos_celula = R.layout.lista_favoritos_celula;
    public static final int lista_lojas = R.layout.lista_lojas;
    public static final int lista_lojas_frag = R.layout.lista_lojas_frag;
    public static final int lista_ofertas_celula = R.layout.lista_ofertas_celula;
    public static final int lista_promocoes_celula = R.layout.lista_promocoes_celula;
    public static final int lista_secao = R.layout.lista_secao;
    public static final int loja = R.layout.loja;
    public static final int meu_cartao_fidelidade = R.layout.meu_cartao_fidelidade;
    public static final int meus_dados_fidelidade_frag = R.layout.meus_dados_fidelidade_frag;
    public static final int minha_conta = R.layout.minha_conta;
    public static final int nota = R.layout.nota;
    public static final int nota_frag = R.layout.nota_frag;
    public static final int noticia = R.layout.noticia;
    public static final int noticia_frag = R.layout.noticia_frag;
    public static final int ofertas_beacon_dialog = R.layout.ofertas_beacon_dialog;
    public static final int pagar_ticket_estacionamento_linkc = R.layout.pagar_ticket_estacionamento_linkc;
    public static final int servicos_shopping_celula = R.layout.servicos_shopping_celula;
    public static final int ver_cupom_frag = R.layout.ver_cupom_frag;
}
