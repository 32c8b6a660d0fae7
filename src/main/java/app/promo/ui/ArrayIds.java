/*
 * Holds fixed int identifiers under readable names in a final class with static constants only, so
 * other code can refer to them by name instead of by raw number.
 */
package app.promo.ui;

public final class ArrayIds {
    public static final int tiposInclusaoNota = 2130903063;
    public static final int tiposInclusaoNotaInstantaneo = 2130903064;
    public static final int estados = 2130903054;
    public static final int instrucoes_descricoes_com_comprovante = 2130903058;
    public static final int instrucoes_descricoes_sem_comprovante = 2130903059;
    public static final int instrucoes_imagens_com_comprovante = 2130903060;
    public static final int instrucoes_imagens_sem_comprovante = 2130903061;
    public static final int sexo = 2130903062;
}
