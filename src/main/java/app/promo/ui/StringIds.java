/*
 * Gives each named text entry a fixed int id through public static final int fields, and has no
 * methods or mutable state. Some fields are set in their declaration and so are compile-time
 * constants. The rest are blank finals that get their values in the static initializer at the end,
 * when the class is first initialized. Callers only read these ints. The split matters because
 * constants are copied into calling code when it is compiled, while blank finals are read from
 * this class at run time.
 */
package app.promo.ui;

/**
 * Has only static fields and a static initializer, so nothing here needs an instance. Being final,
 * it cannot be subclassed, so no subclass can declare fields that hide these names. A reference to
 * StringIds.name compiles differently depending on how that field got its value, which is why the
 * declarations below come in two forms.
 */
public final class StringIds {
    /**
     * A field with an initializer, like this one set to 2131755009, is a constant variable. javac
     * copies 2131755009 into every class that reads it, so a caller compiled against an older
     * value keeps that value until it is recompiled. Reading such a field also does not trigger
     * initialization of StringIds. These fields can be used as switch case labels.
     */
    public static final int abc_action_bar_home_description = 2131755009;
    public static final int abc_action_bar_up_description = 2131755010;
    public static final int abc_action_menu_overflow_description = 2131755011;
    public static final int abc_action_mode_done = 2131755012;
    public static final int abc_activity_chooser_view_see_all = 2131755013;
    public static final int abc_activitychooserview_choose_application = 2131755014;
    /**
     * From abc_action_bar_home_description (2131755009) to abc_toolbar_collapse_description
     * (2131755035), the values rise by exactly one per field, 27 fields in all; here
     * abc_capital_off is 2131755015 and abc_capital_on is 2131755016. The step is only a pattern
     * in the values. Nothing in this class checks it or checks that two fields differ.
     */
    public static final int abc_capital_off = 2131755015;
    public static final int abc_capital_on = 2131755016;
    public static final int abc_menu_alt_shortcut_label = 2131755017;
    public static final int abc_menu_ctrl_shortcut_label = 2131755018;
    public static final int abc_menu_delete_shortcut_label = 2131755019;
    public static final int abc_menu_enter_shortcut_label = 2131755020;
    public static final int abc_menu_function_shortcut_label = 2131755021;
    public static final int abc_menu_meta_shortcut_label = 2131755022;
    public static final int abc_menu_shift_shortcut_label = 2131755023;
    public static final int abc_menu_space_shortcut_label = 2131755024;
    public static final int abc_menu_sym_shortcut_label = 2131755025;
    public static final int abc_prepend_shortcut_label = 2131755026;
    public static final int abc_search_hint = 2131755027;
    public static final int abc_searchview_description_clear = 2131755028;
    public static final int abc_searchview_description_query = 2131755029;
    public static final int abc_searchview_description_search = 2131755030;
    public static final int abc_searchview_description_submit = 2131755031;
    public static final int abc_searchview_description_voice = 2131755032;
    public static final int abc_shareactionprovider_share_with = 2131755033;
    public static final int abc_shareactionprovider_share_with_application = 2131755034;
    public static final int abc_toolbar_collapse_description = 2131755035;
    /**
     * Values need not continue from the previous group. This one jumps from 2131755035 to
     * 2131755140, so the numbers cannot be inferred from neighbouring names and must be copied
     * exactly.
     */
    public static final int androidx_startup = 2131755140;
    /**
     * app_name (2131755156) and appbar_scrolling_view_behavior (2131755157) are adjacent values
     * even though they are separate entries. The next inline value is bottom_sheet_behavior at
     * 2131755202, with base_url's blank-final value 2131755191 falling in between.
     */
    public static final int app_name = 2131755156;
    public static final int appbar_scrolling_view_behavior = 2131755157;
    /**
     * A blank final: it has no initializer here and gets 2131755191 in the static block. Because
     * it is not a constant expression, callers read the field at run time, the first such read
     * runs the static initializer, and it cannot serve as a switch case label. Java requires every
     * blank final to be assigned exactly once in that block, or the class fails to compile.
     */
    public static final int base_url;
    public static final int bottom_sheet_behavior = 2131755202;
    public static final int bottomsheet_action_expand_halfway = 2131755203;
    /**
     * The four cadastro_ blank finals get 2131755229, 2131755231, 2131755232 and 2131755233 in the
     * static block. They are not a gapless run: no field here holds 2131755230. Since none of them
     * is a constant variable, a caller compiled against this class still sees a changed value
     * without being recompiled.
     */
    public static final int cadastro_feminino;
    public static final int cadastro_masculino;
    public static final int cadastro_prefiro_nao_informar;
    public static final int cadastro_sexo;
    /**
     * character_counter_ ids run 2131755258 to 2131755260, and chip_text follows at 2131755262. As
     * with other inline values, moving one of these changes nothing in callers already compiled,
     * because the old number was copied into them.
     */
    public static final int character_counter_content_description = 2131755258;
    public static final int character_counter_overflowed_content_description = 2131755259;
    public static final int character_counter_pattern = 2131755260;
    public static final int chip_text = 2131755262;
    public static final int clear_text_end_icon_content_description = 2131755266;
    /**
     * The common_google_play_services_ fields run from 2131755299 to 2131755313 in declaration
     * order. common_open_on_phone (2131755314) and the two common_signin_button_ fields
     * (2131755315, 2131755316) continue the same run.
     */
    public static final int common_google_play_services_enable_button = 2131755299;
    public static final int common_google_play_services_enable_text = 2131755300;
    public static final int common_google_play_services_enable_title = 2131755301;
    public static final int common_google_play_services_install_button = 2131755302;
    public static final int common_google_play_services_install_text = 2131755303;
    public static final int common_google_play_services_install_title = 2131755304;
    public static final int common_google_play_services_notification_channel_name = 2131755305;
    public static final int common_google_play_services_notification_ticker = 2131755306;
    public static final int common_google_play_services_unknown_issue = 2131755307;
    public static final int common_google_play_services_unsupported_text = 2131755308;
    public static final int common_google_play_services_update_button = 2131755309;
    public static final int common_google_play_services_update_text = 2131755310;
    public static final int common_google_play_services_update_title = 2131755311;
    public static final int common_google_play_services_updating_text = 2131755312;
    public static final int common_google_play_services_wear_update_text = 2131755313;
    public static final int common_open_on_phone = 2131755314;
    public static final int common_signin_button_text = 2131755315;
    public static final int common_signin_button_text_long = 2131755316;
    /**
     * The ep_ group starts here at 2131755459. Across this group, inline and blank-final fields
     * share one ascending sequence in declaration order, so the static-block values fill the holes
     * the inline values leave.
     */
    public static final int ep_aceito_regulamento = 2131755459;
    public static final int ep_acessar_conta = 2131755460;
    /**
     * Worked example of how the two forms interleave. ep_acessar_conta is 2131755460 and
     * ep_ajuda_qrcode_chamada is 2131755465. The static block gives this field 2131755461 and the
     * next three blank finals 2131755462, 2131755463 and 2131755464, which closes the run.
     */
    public static final int ep_aguardando_aprovacao;
    public static final int ep_aguarde;
    public static final int ep_aguarde_localizando_impressora;
    public static final int ep_ajuda_numero_nota;
    public static final int ep_ajuda_qrcode_chamada = 2131755465;
    public static final int ep_ajuda_qrcode_codigo_invalido;
    public static final int ep_ajuda_qrcode_descricao;
    public static final int ep_ajuda_qrcode_titulo;
    public static final int ep_alterar_cadastro = 2131755469;
    public static final int ep_aponte_camera_qrcode = 2131755472;
    public static final int ep_aprovada_em;
    public static final int ep_atencao = 2131755474;
    public static final int ep_atualizar = 2131755475;
    public static final int ep_aviso_cadastro_nota;
    public static final int ep_bairro = 2131755477;
    public static final int ep_botao_ok;
    public static final int ep_buscando_endereco = 2131755479;
    public static final int ep_buscar_endereco = 2131755480;
    public static final int ep_cadastro;
    public static final int ep_cadastro_atualizado_sucesso;
    public static final int ep_cancelar;
    public static final int ep_cancelar_instrucoes;
    /**
     * Referenced by this exact spelling. It is an inline 2131755485, directly after
     * ep_cancelar_instrucoes, which gets 2131755484 in the static block. This shows that
     * neighbouring fields can use different forms while keeping consecutive values.
     */
    public static final int ep_carregando_dados_paticipacao = 2131755485;
    public static final int ep_celular = 2131755486;
    public static final int ep_cep = 2131755487;
    public static final int ep_cep_invalido = 2131755488;
    public static final int ep_check_in;
    public static final int ep_cidade = 2131755490;
    public static final int ep_cliente_nao_encontrado = 2131755491;
    public static final int ep_cnpj = 2131755492;
    public static final int ep_cnpj_invalido;
    public static final int ep_codigo_invalido;
    public static final int ep_codigo_reenviado;
    public static final int ep_como_enviar = 2131755496;
    public static final int ep_complemento = 2131755497;
    public static final int ep_confirma_palpite;
    public static final int ep_confirmacao;
    public static final int ep_confirmar_codigo = 2131755500;
    public static final int ep_continuar = 2131755501;
    public static final int ep_cpf = 2131755502;
    public static final int ep_cpf_data_nascimento_nao_conferem = 2131755503;
    public static final int ep_cpf_invalido;
    public static final int ep_cpf_nao_encontrado = 2131755505;
    public static final int ep_dados_pessoais = 2131755506;
    public static final int ep_data_compra = 2131755507;
    public static final int ep_data_compra_formato_incorreto = 2131755508;
    public static final int ep_data_compra_invalida;
    public static final int ep_data_compra_maior_que_hoje;
    public static final int ep_data_nascimento = 2131755511;
    public static final int ep_data_nascimento_formato_incorreto = 2131755512;
    public static final int ep_data_nascimento_invalida;
    public static final int ep_ddd = 2131755514;
    public static final int ep_descricao_botao_camera_foto_nota = 2131755515;
    public static final int ep_descricao_botao_leitor_qrcode = 2131755516;
    public static final int ep_descricao_cadastro_nota = 2131755517;
    public static final int ep_descricao_instrucao_bloqueio_qrcode = 2131755518;
    public static final int ep_descricao_instrucao_impressao = 2131755519;
    public static final int ep_digite_codigo_de_acesso = 2131755520;
    public static final int ep_digite_cpf = 2131755521;
    public static final int ep_digite_data_nascimento = 2131755522;
    public static final int ep_digite_email = 2131755523;
    public static final int ep_edicao = 2131755524;
    public static final int ep_editar_cadastro = 2131755525;
    public static final int ep_em_breve = 2131755526;
    public static final int ep_email = 2131755527;
    public static final int ep_email_continuar = 2131755528;
    public static final int ep_email_invalido;
    public static final int ep_endereco = 2131755530;
    public static final int ep_entrar;
    public static final int ep_enviada_em;
    public static final int ep_enviando_para_sorteio = 2131755533;
    public static final int ep_enviar;
    public static final int ep_enviar_primeira_nota = 2131755535;
    public static final int ep_envio_nota;
    /**
     * Callers must use this name exactly as declared, prefix repeated. The static block gives it
     * 2131755537, between ep_envio_nota (2131755536) and ep_erro (2131755538), both of which are
     * also assigned there.
     */
    public static final int ep_ep_erro_conexao_realizar_cadastro;
    public static final int ep_erro;
    public static final int ep_erro_carregar_dados_paticipacao = 2131755539;
    public static final int ep_erro_conexao_autenticacao = 2131755540;
    public static final int ep_erro_conexao_cep_nao_encontrado = 2131755541;
    public static final int ep_erro_conexao_editar_cadastro;
    public static final int ep_erro_conexao_envio_nota;
    public static final int ep_erro_conexao_imprimir = 2131755544;
    public static final int ep_erro_conexao_inesperado;
    public static final int ep_erro_conexao_participar;
    public static final int ep_erro_conexao_sessao_expirada;
    /**
     * The identifier contains the non-ASCII letter ã, which Java accepts in names. Callers must
     * spell it the same way, and the source must be compiled with an encoding that preserves that
     * letter. Its inline value, 2131755548, sits between ep_erro_conexao_sessao_expirada
     * (2131755547) and ep_erro_imprimir (2131755549).
     */
    public static final int ep_erro_conexão_saldo = 2131755548;
    public static final int ep_erro_imprimir;
    public static final int ep_erro_inesperado;
    public static final int ep_erro_sem_espaco_para_qrcode;
    public static final int ep_erro_sem_internet;
    public static final int ep_fazer_check_in = 2131755553;
    public static final int ep_fechar = 2131755554;
    public static final int ep_finalizar_instrucoes;
    public static final int ep_ga_categoria_cadastro;
    public static final int ep_ga_categoria_cadastro_nota_instantaneo;
    public static final int ep_ga_categoria_confirmacao_email_ep;
    /**
     * The ep_ga_categoria_ fields mix both forms in one run. ep_ga_categoria_cadastro,
     * ep_ga_categoria_cadastro_nota_instantaneo and ep_ga_categoria_confirmacao_email_ep get
     * 2131755556, 2131755557 and 2131755558 in the static block. This field is an inline
     * 2131755559, and the run continues to 2131755583 for ep_ga_categoria_vouchers_instantaneo.
     */
    public static final int ep_ga_categoria_desbloqueio_instantaneo = 2131755559;
    public static final int ep_ga_categoria_envio_nota_easy_promo = 2131755560;
    public static final int ep_ga_categoria_identificacao_ep;
    public static final int ep_ga_categoria_instrucao_nota = 2131755562;
    public static final int ep_ga_categoria_liberacao_acesso_ep;
    public static final int ep_ga_categoria_login = 2131755564;
    public static final int ep_ga_categoria_nota = 2131755565;
    public static final int ep_ga_categoria_nota_aprovada_ep;
    public static final int ep_ga_categoria_nota_ep = 2131755567;
    public static final int ep_ga_categoria_nota_pendente_ep;
    public static final int ep_ga_categoria_nota_promo;
    public static final int ep_ga_categoria_nota_reprovada_ep;
    public static final int ep_ga_categoria_notas = 2131755571;
    public static final int ep_ga_categoria_novo_email_ep;
    public static final int ep_ga_categoria_palpite_ep;
    public static final int ep_ga_categoria_pergunta = 2131755574;
    public static final int ep_ga_categoria_promocao = 2131755575;
    public static final int ep_ga_categoria_promocao_ep;
    public static final int ep_ga_categoria_promocao_ep_instantaneo;
    public static final int ep_ga_categoria_promocoes = 2131755578;
    public static final int ep_ga_categoria_questionario;
    public static final int ep_ga_categoria_regulamento = 2131755580;
    public static final int ep_ga_categoria_voucher = 2131755581;
    public static final int ep_ga_categoria_voucher_instantaneo;
    public static final int ep_ga_categoria_vouchers_instantaneo = 2131755583;
    public static final int ep_ga_com_sucesso;
    /**
     * Every ep_ga_evento_ field from here through ep_ga_evento_ver_vouchers is initialized inline,
     * with values rising by one from 2131755585 to 2131755631 over 47 fields. All of them are
     * therefore constant variables inlined into callers.
     */
    public static final int ep_ga_evento_aceitar_regulamento = 2131755585;
    public static final int ep_ga_evento_acessar_conta = 2131755586;
    public static final int ep_ga_evento_alterar_cadastro = 2131755587;
    public static final int ep_ga_evento_cadastrar = 2131755588;
    public static final int ep_ga_evento_cliente_cadastrado_com_sucesso = 2131755589;
    public static final int ep_ga_evento_cliente_foi_sorteado = 2131755590;
    public static final int ep_ga_evento_cliente_logado_com_sucesso = 2131755591;
    public static final int ep_ga_evento_cliente_nao_foi_sorteado = 2131755592;
    public static final int ep_ga_evento_concluir = 2131755593;
    public static final int ep_ga_evento_enviar_foto = 2131755594;
    public static final int ep_ga_evento_enviar_nota_instantaneo_manual = 2131755595;
    public static final int ep_ga_evento_enviar_nota_instantaneo_qrcode = 2131755596;
    public static final int ep_ga_evento_enviar_nota_manual = 2131755597;
    public static final int ep_ga_evento_enviar_nota_por_foto = 2131755598;
    public static final int ep_ga_evento_enviar_nota_por_qrcode = 2131755599;
    public static final int ep_ga_evento_enviar_nota_qrcode = 2131755600;
    public static final int ep_ga_evento_enviar_qrcode = 2131755601;
    public static final int ep_ga_evento_escanear_nota_qrcode = 2131755602;
    public static final int ep_ga_evento_escanear_qrcode = 2131755603;
    public static final int ep_ga_evento_exibir_ajuda_numero_da_nota = 2131755604;
    public static final int ep_ga_evento_exibir_questionario = 2131755605;
    public static final int ep_ga_evento_foto_enviada_com_sucesso = 2131755606;
    public static final int ep_ga_evento_logar = 2131755607;
    public static final int ep_ga_evento_logout_realizado_com_sucesso = 2131755608;
    public static final int ep_ga_evento_nota_manual_enviada_com_sucesso = 2131755609;
    public static final int ep_ga_evento_nota_qrcode_enviada_com_sucesso = 2131755610;
    public static final int ep_ga_evento_nota_qrcode_escaneada = 2131755611;
    public static final int ep_ga_evento_participar = 2131755612;
    public static final int ep_ga_evento_participou_da_promo_com_sucesso = 2131755613;
    public static final int ep_ga_evento_qrcode_enviado_com_sucesso = 2131755614;
    public static final int ep_ga_evento_qrcode_invalido = 2131755615;
    public static final int ep_ga_evento_qrcode_validado = 2131755616;
    public static final int ep_ga_evento_questionario_encerrado_erro = 2131755617;
    public static final int ep_ga_evento_questionario_encerrado_sucesso = 2131755618;
    public static final int ep_ga_evento_recarregar = 2131755619;
    public static final int ep_ga_evento_responder = 2131755620;
    public static final int ep_ga_evento_sair = 2131755621;
    public static final int ep_ga_evento_selecao_promocao = 2131755622;
    public static final int ep_ga_evento_solicitar_cadastro = 2131755623;
    public static final int ep_ga_evento_solicitar_correcao_de_cadastro = 2131755624;
    public static final int ep_ga_evento_ver_nota_aprovada = 2131755625;
    public static final int ep_ga_evento_ver_nota_pendente = 2131755626;
    public static final int ep_ga_evento_ver_nota_reprovada = 2131755627;
    public static final int ep_ga_evento_ver_notas = 2131755628;
    public static final int ep_ga_evento_ver_regulamento = 2131755629;
    public static final int ep_ga_evento_ver_voucher = 2131755630;
    public static final int ep_ga_evento_ver_vouchers = 2131755631;
    /**
     * Every field from ep_ga_meio_foto through ep_ga_tela_vouchers_instantaneo (24 in all) is a
     * blank final. The static block assigns them 2131755632 to 2131755655, continuing directly
     * after ep_ga_evento_ver_vouchers at 2131755631.
     */
    public static final int ep_ga_meio_foto;
    public static final int ep_ga_meio_manual;
    public static final int ep_ga_meio_qr_code;
    public static final int ep_ga_sem_sucesso;
    public static final int ep_ga_tela_cadastro;
    public static final int ep_ga_tela_cadastro_nota_instantaneo;
    public static final int ep_ga_tela_codigo_impressao_app;
    public static final int ep_ga_tela_confirmacao;
    public static final int ep_ga_tela_desbloqueio_qrcode_instantaneo;
    public static final int ep_ga_tela_identificacao;
    public static final int ep_ga_tela_instrucao_impressao_app;
    public static final int ep_ga_tela_instrucao_nota;
    public static final int ep_ga_tela_liberacao;
    public static final int ep_ga_tela_nota;
    public static final int ep_ga_tela_notas;
    public static final int ep_ga_tela_novo_email;
    public static final int ep_ga_tela_palpite;
    public static final int ep_ga_tela_pergunta;
    public static final int ep_ga_tela_promocao;
    public static final int ep_ga_tela_promocoes;
    public static final int ep_ga_tela_regulamento;
    public static final int ep_ga_tela_resultado_impressao_app;
    public static final int ep_ga_tela_voucher_instantaneo;
    public static final int ep_ga_tela_vouchers_instantaneo;
    /**
     * Inline values resume here at 2131755656, the number right after the last ep_ga_tela_ value,
     * 2131755655. ep_genero_obrigatorio then takes 2131755657 in the static block.
     */
    public static final int ep_genero = 2131755656;
    public static final int ep_genero_obrigatorio;
    public static final int ep_hint_codigo_desbloqueio = 2131755658;
    public static final int ep_id_channel_geral = 2131755659;
    public static final int ep_impressao;
    public static final int ep_imprimir = 2131755661;
    public static final int ep_info_contato;
    public static final int ep_info_contato_padrao = 2131755663;
    public static final int ep_informacao_email = 2131755664;
    public static final int ep_informe_campos_obrigatorios = 2131755665;
    public static final int ep_informe_campos_obrigatorios_insta = 2131755666;
    public static final int ep_informe_codigo_de_acesso;
    public static final int ep_informe_codigo_impressora = 2131755668;
    public static final int ep_informe_email = 2131755669;
    public static final int ep_instrucoes;
    public static final int ep_introducao_migracao_termo = 2131755671;
    public static final int ep_label_channel_geral = 2131755672;
    public static final int ep_li_e_aceito_termo = 2131755673;
    public static final int ep_lista_notas_rodape = 2131755674;
    public static final int ep_logradouro = 2131755675;
    public static final int ep_mais_no_site_da_promocao = 2131755676;
    /**
     * Referenced by this exact spelling. It gets 2131755677 in the static block, and the blank
     * finals after it continue to ep_nao at 2131755681. The inline ep_nao_desanime then carries on
     * at 2131755682.
     */
    public static final int ep_matenha_cadastro_atualizado;
    public static final int ep_mensagem_bloqueio_qrcode;
    public static final int ep_mensagem_bloqueio_qrcode_invalido;
    public static final int ep_mensagem_escanear_qrcode_nota;
    public static final int ep_nao;
    public static final int ep_nao_desanime = 2131755682;
    public static final int ep_nao_foi_dessa_vez = 2131755683;
    public static final int ep_nome_completo = 2131755684;
    public static final int ep_nome_obrigatorio;
    public static final int ep_nome_shopping;
    public static final int ep_nota;
    public static final int ep_nota_aprovada;
    public static final int ep_nota_fiscal = 2131755689;
    public static final int ep_notas;
    public static final int ep_nova_nota;
    public static final int ep_numero = 2131755692;
    public static final int ep_numero_nota = 2131755693;
    public static final int ep_numero_nota_obrigatorio;
    public static final int ep_ou = 2131755695;
    public static final int ep_palpite_aviso;
    public static final int ep_palpite_dica = 2131755697;
    public static final int ep_para_concorrer_vouchers = 2131755698;
    public static final int ep_participar = 2131755699;
    public static final int ep_participar_informe_dados = 2131755700;
    public static final int ep_participe_promocoes_shopping = 2131755701;
    public static final int ep_pergunta;
    public static final int ep_preencha_todos_campos = 2131755703;
    public static final int ep_promocao;
    public static final int ep_promocoes;
    public static final int ep_proxima_instrucao;
    public static final int ep_questionario;
    public static final int ep_reenviar_codigo = 2131755708;
    public static final int ep_regulamento;
    public static final int ep_reprovada_em;
    public static final int ep_rg = 2131755711;
    public static final int ep_sair = 2131755712;
    public static final int ep_saldo_atual = 2131755713;
    public static final int ep_salvar = 2131755714;
    public static final int ep_sem_notas = 2131755715;
    public static final int ep_sem_permissao_envio_nota;
    public static final int ep_sem_permissao_leitura_qr_code = 2131755717;
    public static final int ep_sem_promocao_disponivel = 2131755718;
    public static final int ep_sem_promocoes = 2131755719;
    public static final int ep_sem_vouchers = 2131755720;
    public static final int ep_sim;
    public static final int ep_sou_homem = 2131755722;
    public static final int ep_sou_mulher = 2131755723;
    public static final int ep_telefone = 2131755724;
    public static final int ep_tenha_notas_em_mao = 2131755725;
    public static final int ep_termo_de_uso;
    public static final int ep_tipo_logradouro = 2131755727;
    public static final int ep_titulo_botao_camera_foto_nota = 2131755728;
    public static final int ep_titulo_botao_leitor_qrcode = 2131755729;
    public static final int ep_titulo_formulario_envia_nota = 2131755730;
    public static final int ep_titulo_tipo_envio_nota = 2131755731;
    public static final int ep_trocar_email = 2131755732;
    public static final int ep_valido_ate_data_promo;
    public static final int ep_valor_compra = 2131755734;
    public static final int ep_valor_nota_invalido;
    public static final int ep_valor_nota_obrigatorio = 2131755736;
    public static final int ep_ver_notas = 2131755737;
    public static final int ep_ver_regulamento = 2131755738;
    public static final int ep_ver_vouchers;
    public static final int ep_versao;
    public static final int ep_voce_nao_possui_camera;
    public static final int ep_voucher;
    public static final int ep_voucher_consultado_novamente = 2131755743;
    public static final int ep_vouchers;
    /**
     * The ep_ group ends with ep_vouchers, set to 2131755744 in the static block. The next value
     * here, 2131755848, is not adjacent, so numbers after this point cannot be derived from the
     * ep_ sequence.
     */
    public static final int error_icon_content_description = 2131755848;
    public static final int exposed_dropdown_menu_content_description = 2131755880;
    public static final int fab_transformation_scrim_behavior = 2131755882;
    public static final int fab_transformation_sheet_behavior = 2131755883;
    public static final int fcm_fallback_notification_channel_label = 2131755891;
    /**
     * A blank final assigned 2131755904 in the static block. That value lies between
     * fcm_fallback_notification_channel_label (2131755891) and gcm_sender_id (2131756204), outside
     * any run of neighbouring ep_ values.
     */
    public static final int file_provider_authority;
    public static final int gcm_sender_id = 2131756204;
    public static final int hide_bottom_view_on_scroll_behavior = 2131756217;
    public static final int icon_content_description = 2131756221;
    public static final int item_view_role_description = 2131756270;
    /**
     * The material_ fields run consecutively from 2131755319 to 2131756338 in declaration order.
     * They are inline constants, so each read is resolved when the caller is compiled.
     */
    public static final int material_clock_display_divider = 2131756319;
    public static final int material_clock_toggle_content_description = 2131756320;
    public static final int material_hour_selection = 2131756321;
    public static final int material_hour_suffix = 2131756322;
    public static final int material_minute_selection = 2131756323;
    public static final int material_minute_suffix = 2131756324;
    public static final int material_motion_easing_accelerated = 2131756325;
    public static final int material_motion_easing_decelerated = 2131756326;
    public static final int material_motion_easing_emphasized = 2131756327;
    public static final int material_motion_easing_linear = 2131756328;
    public static final int material_motion_easing_standard = 2131756329;
    public static final int material_slider_range_end = 2131756330;
    public static final int material_slider_range_start = 2131756331;
    public static final int material_timepicker_am = 2131756332;
    public static final int material_timepicker_clock_mode_description = 2131756333;
    public static final int material_timepicker_hour = 2131756334;
    public static final int material_timepicker_minute = 2131756335;
    public static final int material_timepicker_pm = 2131756336;
    public static final int material_timepicker_select_time = 2131756337;
    public static final int material_timepicker_text_input_mode_description = 2131756338;
    /**
     * The mtrl_ fields continue as a consecutive inline run from 2131756438
     * (mtrl_badge_numberless_content_description) to 2131756472
     * (mtrl_picker_toggle_to_year_selection).
     */
    public static final int mtrl_badge_numberless_content_description = 2131756438;
    public static final int mtrl_chip_close_icon_content_description = 2131756439;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131756440;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131756441;
    public static final int mtrl_picker_a11y_next_month = 2131756442;
    public static final int mtrl_picker_a11y_prev_month = 2131756443;
    public static final int mtrl_picker_announce_current_selection = 2131756444;
    public static final int mtrl_picker_cancel = 2131756445;
    public static final int mtrl_picker_confirm = 2131756446;
    public static final int mtrl_picker_date_header_selected = 2131756447;
    public static final int mtrl_picker_date_header_title = 2131756448;
    public static final int mtrl_picker_date_header_unselected = 2131756449;
    public static final int mtrl_picker_day_of_week_column_header = 2131756450;
    public static final int mtrl_picker_invalid_format = 2131756451;
    public static final int mtrl_picker_invalid_format_example = 2131756452;
    public static final int mtrl_picker_invalid_format_use = 2131756453;
    public static final int mtrl_picker_invalid_range = 2131756454;
    public static final int mtrl_picker_navigate_to_year_description = 2131756455;
    public static final int mtrl_picker_out_of_range = 2131756456;
    public static final int mtrl_picker_range_header_only_end_selected = 2131756457;
    public static final int mtrl_picker_range_header_only_start_selected = 2131756458;
    public static final int mtrl_picker_range_header_selected = 2131756459;
    public static final int mtrl_picker_range_header_title = 2131756460;
    public static final int mtrl_picker_range_header_unselected = 2131756461;
    public static final int mtrl_picker_save = 2131756462;
    public static final int mtrl_picker_text_input_date_hint = 2131756463;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131756464;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131756465;
    public static final int mtrl_picker_text_input_day_abbr = 2131756466;
    public static final int mtrl_picker_text_input_month_abbr = 2131756467;
    public static final int mtrl_picker_text_input_year_abbr = 2131756468;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131756469;
    public static final int mtrl_picker_toggle_to_day_selection = 2131756470;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131756471;
    public static final int mtrl_picker_toggle_to_year_selection = 2131756472;
    /**
     * password_toggle_content_description (2131756569) and the four path_password_ fields
     * (2131756570 to 2131756573) form one consecutive inline run.
     */
    public static final int password_toggle_content_description = 2131756569;
    public static final int path_password_eye = 2131756570;
    public static final int path_password_eye_mask_strike_through = 2131756571;
    public static final int path_password_eye_mask_visible = 2131756572;
    public static final int path_password_strike_through = 2131756573;
    public static final int search_menu_title = 2131756688;
    /**
     * server_api_key and shared_pref_prefix are blank finals holding only int ids, 2131756724 and
     * 2131756731, assigned in the static block. Their values fall between search_menu_title
     * (2131756688) and status_bar_notification_info_overflow (2131756747).
     */
    public static final int server_api_key;
    public static final int shared_pref_prefix;
    public static final int status_bar_notification_info_overflow = 2131756747;
    /**
     * Holds 2131756778, the largest value in this class, whether set inline or in the static
     * block.
     */
    public static final int termo_de_uso_logado = 2131756778;

    // Estes ids são atribuídos na carga da classe, não são constantes de compilação
    static {
        // None of these assignments reads another field, so their order here does not change any
        // result. Each blank final declared above needs exactly one assignment: dropping one or
        // repeating one makes the class fail to compile. The block runs once, when StringIds is
        // initialized, after which the values stay fixed.
        base_url = 2131755191;
        cadastro_feminino = 2131755229;
        cadastro_masculino = 2131755231;
        cadastro_prefiro_nao_informar = 2131755232;
        cadastro_sexo = 2131755233;
        ep_aguardando_aprovacao = 2131755461;
        ep_aguarde = 2131755462;
        ep_aguarde_localizando_impressora = 2131755463;
        ep_ajuda_numero_nota = 2131755464;
        ep_ajuda_qrcode_codigo_invalido = 2131755466;
        ep_ajuda_qrcode_descricao = 2131755467;
        ep_ajuda_qrcode_titulo = 2131755468;
        ep_aprovada_em = 2131755473;
        ep_aviso_cadastro_nota = 2131755476;
        ep_botao_ok = 2131755478;
        ep_cadastro = 2131755481;
        ep_cadastro_atualizado_sucesso = 2131755482;
        ep_cancelar = 2131755483;
        ep_cancelar_instrucoes = 2131755484;
        ep_check_in = 2131755489;
        ep_cnpj_invalido = 2131755493;
        ep_codigo_invalido = 2131755494;
        ep_codigo_reenviado = 2131755495;
        ep_confirma_palpite = 2131755498;
        ep_confirmacao = 2131755499;
        ep_cpf_invalido = 2131755504;
        ep_data_compra_invalida = 2131755509;
        ep_data_compra_maior_que_hoje = 2131755510;
        ep_data_nascimento_invalida = 2131755513;
        ep_email_invalido = 2131755529;
        ep_entrar = 2131755531;
        ep_enviada_em = 2131755532;
        ep_enviar = 2131755534;
        ep_envio_nota = 2131755536;
        ep_ep_erro_conexao_realizar_cadastro = 2131755537;
        ep_erro = 2131755538;
        ep_erro_conexao_editar_cadastro = 2131755542;
        ep_erro_conexao_envio_nota = 2131755543;
        ep_erro_conexao_inesperado = 2131755545;
        ep_erro_conexao_participar = 2131755546;
        ep_erro_conexao_sessao_expirada = 2131755547;
        ep_erro_imprimir = 2131755549;
        ep_erro_inesperado = 2131755550;
        ep_erro_sem_espaco_para_qrcode = 2131755551;
        ep_erro_sem_internet = 2131755552;
        ep_finalizar_instrucoes = 2131755555;
        ep_ga_categoria_cadastro = 2131755556;
        ep_ga_categoria_cadastro_nota_instantaneo = 2131755557;
        ep_ga_categoria_confirmacao_email_ep = 2131755558;
        ep_ga_categoria_identificacao_ep = 2131755561;
        ep_ga_categoria_liberacao_acesso_ep = 2131755563;
        ep_ga_categoria_nota_aprovada_ep = 2131755566;
        ep_ga_categoria_nota_pendente_ep = 2131755568;
        ep_ga_categoria_nota_promo = 2131755569;
        ep_ga_categoria_nota_reprovada_ep = 2131755570;
        ep_ga_categoria_novo_email_ep = 2131755572;
        ep_ga_categoria_palpite_ep = 2131755573;
        ep_ga_categoria_promocao_ep = 2131755576;
        ep_ga_categoria_promocao_ep_instantaneo = 2131755577;
        ep_ga_categoria_questionario = 2131755579;
        ep_ga_categoria_voucher_instantaneo = 2131755582;
        ep_ga_com_sucesso = 2131755584;
        // The 24 ep_ga_meio_ and ep_ga_tela_ assignments that follow use consecutive values
        // 2131755632 to 2131755655. They match the declaration order of those fields above.
        ep_ga_meio_foto = 2131755632;
        ep_ga_meio_manual = 2131755633;
        ep_ga_meio_qr_code = 2131755634;
        ep_ga_sem_sucesso = 2131755635;
        ep_ga_tela_cadastro = 2131755636;
        ep_ga_tela_cadastro_nota_instantaneo = 2131755637;
        ep_ga_tela_codigo_impressao_app = 2131755638;
        ep_ga_tela_confirmacao = 2131755639;
        ep_ga_tela_desbloqueio_qrcode_instantaneo = 2131755640;
        ep_ga_tela_identificacao = 2131755641;
        ep_ga_tela_instrucao_impressao_app = 2131755642;
        ep_ga_tela_instrucao_nota = 2131755643;
        ep_ga_tela_liberacao = 2131755644;
        ep_ga_tela_nota = 2131755645;
        ep_ga_tela_notas = 2131755646;
        ep_ga_tela_novo_email = 2131755647;
        ep_ga_tela_palpite = 2131755648;
        ep_ga_tela_pergunta = 2131755649;
        ep_ga_tela_promocao = 2131755650;
        ep_ga_tela_promocoes = 2131755651;
        ep_ga_tela_regulamento = 2131755652;
        ep_ga_tela_resultado_impressao_app = 2131755653;
        ep_ga_tela_voucher_instantaneo = 2131755654;
        ep_ga_tela_vouchers_instantaneo = 2131755655;
        ep_genero_obrigatorio = 2131755657;
        ep_impressao = 2131755660;
        ep_info_contato = 2131755662;
        ep_informe_codigo_de_acesso = 2131755667;
        ep_instrucoes = 2131755670;
        ep_matenha_cadastro_atualizado = 2131755677;
        ep_mensagem_bloqueio_qrcode = 2131755678;
        ep_mensagem_bloqueio_qrcode_invalido = 2131755679;
        ep_mensagem_escanear_qrcode_nota = 2131755680;
        ep_nao = 2131755681;
        ep_nome_obrigatorio = 2131755685;
        ep_nome_shopping = 2131755686;
        ep_nota = 2131755687;
        ep_nota_aprovada = 2131755688;
        ep_notas = 2131755690;
        ep_nova_nota = 2131755691;
        ep_numero_nota_obrigatorio = 2131755694;
        ep_palpite_aviso = 2131755696;
        ep_pergunta = 2131755702;
        ep_promocao = 2131755704;
        ep_promocoes = 2131755705;
        ep_proxima_instrucao = 2131755706;
        ep_questionario = 2131755707;
        ep_regulamento = 2131755709;
        ep_reprovada_em = 2131755710;
        ep_sem_permissao_envio_nota = 2131755716;
        ep_sim = 2131755721;
        ep_termo_de_uso = 2131755726;
        ep_valido_ate_data_promo = 2131755733;
        ep_valor_nota_invalido = 2131755735;
        ep_ver_vouchers = 2131755739;
        ep_versao = 2131755740;
        ep_voce_nao_possui_camera = 2131755741;
        ep_voucher = 2131755742;
        ep_vouchers = 2131755744;
        // Assigned last even though declared among the f fields. The position does not matter
        // because no assignment in this block depends on another, and, like the other blank-final
        // values, 2131755904 is fixed once the class is initialized.
        file_provider_authority = 2131755904;
        server_api_key = 2131756724;
        shared_pref_prefix = 2131756731;
    }
}
