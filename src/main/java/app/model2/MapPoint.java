/*
 * Describes one marker placed on a map floor: an optional anchor position, a kind and a text
 * label. The nested enum links each kind to three integer resources taken from the UI string
 * classes. These are an icon for the callout, an icon for the pin, and a label value. The anchors
 * are boxed Floats, so null can mean that no anchor is set, and reading them as primitives then
 * throws NullPointerException.
 */
package app.model2;

import java.io.Serializable;

import app.ui2.AppStrings;
import app.ui2.ButtonStrings;

public class MapPoint implements Serializable
    {
    public Float anchorX;
    public Float anchorY;
    public PointType pointType;
    public String label;

    /**
     * Returns the stored label unchanged, which is null until something assigns it.
     */
    public String getLabel()
        {
        return this.label;
        }

    // Enum
    public static enum PointType
        {
        /**
         * Every constant passes its three ints in one fixed order: callout resource, pin resource,
         * then label resource. Swapping two of them still compiles because all three are int, but
         * the wrong image would then show.
         */
        ACHADOS_E_PERDIDOS(ButtonStrings.planta_callout_achados_e_perdidos,
                           ButtonStrings.planta_pin_achados_e_perdidos,
                           AppStrings.planta_achados_e_perdidos),
        AMBULATORIO(ButtonStrings.planta_callout_ambulatorio,
                    ButtonStrings.planta_pin_ambulatorio,
                    AppStrings.planta_ambulatorio),
        /**
         * The plain restroom kind uses the unisex callout and pin resources. The wheelchair,
         * female and male kinds each have their own constants below.
         */
        BANHEIRO(ButtonStrings.planta_callout_banheiro_unisex,
                 ButtonStrings.planta_pin_banheiro_unisex,
                 AppStrings.planta_banheiro),
        BANHEIRO_DEFICIENTE(ButtonStrings.planta_callout_banheiro_cadeirante,
                            ButtonStrings.planta_pin_banheiro_cadeirante,
                            AppStrings.planta_banheiro_deficiente),
        BANHEIRO_FEMININO(ButtonStrings.planta_callout_banheiro_feminino,
                          ButtonStrings.planta_pin_banheiro_feminino,
                          AppStrings.planta_banheiro_feminino),
        BANHEIRO_MASCULINO(ButtonStrings.planta_callout_banheiro_masculino,
                           ButtonStrings.planta_pin_banheiro_masculino,
                           AppStrings.planta_banheiro_masculino),
        BICICLETARIO(ButtonStrings.planta_callout_bicicletario,
                     ButtonStrings.planta_pin_bicicletario,
                     AppStrings.planta_bicicletario),
        CAIXA_ELETRONICO(ButtonStrings.planta_callout_caixa_eletronico,
                         ButtonStrings.planta_pin_caixa_eletronico,
                         AppStrings.planta_caixa_eletronico),
        ELEVADOR(ButtonStrings.planta_callout_elevador,
                 ButtonStrings.planta_pin_elevador,
                 AppStrings.planta_elevador),
        ESCADA(ButtonStrings.planta_callout_escada,
               ButtonStrings.planta_pin_escada,
               AppStrings.planta_escada),
        ESCADA_DE_EMERGENCIA(ButtonStrings.planta_callout_escada_de_emergencia,
                             ButtonStrings.planta_pin_escada_de_emergencia,
                             AppStrings.planta_escada_de_emergencia),
        /**
         * This constant uses the resources for both directions at once. The descending and
         * ascending cases are the two separate constants that follow.
         */
        ESCADA_ROLANTE(ButtonStrings.planta_callout_escada_rolante_subindo_e_descendo,
                       ButtonStrings.planta_pin_escada_rolante_subindo_e_descendo,
                       AppStrings.planta_escada_rolante),
        ESCADA_ROLANTE_DESCENDO(ButtonStrings.planta_callout_escada_rolante_descendo,
                                ButtonStrings.planta_pin_escada_rolante_descendo,
                                AppStrings.planta_escada_rolante_descendo),
        ESCADA_ROLANTE_SUBINDO(ButtonStrings.planta_callout_escada_rolante_subindo,
                               ButtonStrings.planta_pin_escada_rolante_subindo,
                               AppStrings.planta_escada_rolante_subindo),
        ESTACIONAMENTO_VIP(ButtonStrings.planta_callout_estacionamento_vip,
                           ButtonStrings.planta_pin_estacionamento_vip,
                           AppStrings.planta_estacionamento_vip),
        FRALDARIO(ButtonStrings.planta_callout_fraldario,
                  ButtonStrings.planta_pin_fraldario,
                  AppStrings.planta_fraldario),
        GUICHE_ESTACIONAMENTO(ButtonStrings.planta_callout_guiche_estacionamento,
                               ButtonStrings.planta_pin_guiche_estacionamento,
                               AppStrings.planta_guiche_estacionamento),
        PONTO_DE_TAXI(ButtonStrings.planta_callout_taxi,
                      ButtonStrings.planta_pin_taxi,
                      AppStrings.planta_ponto_de_taxi),
        PRACA_DE_ALIMENTACAO(ButtonStrings.planta_callout_praca_de_alimentacao,
                             ButtonStrings.planta_pin_praca_de_alimentacao,
                             AppStrings.planta_praca_de_alimentacao),
        /**
         * The callout and pin resource names for this kind are not built the same way, so look
         * each one up by its exact name when editing.
         */
        SAC(ButtonStrings.planta_callout_atendimento_cliente,
            ButtonStrings.planta_pin_atendimento_ao_cliente,
            AppStrings.planta_sac),
        SAIDA(ButtonStrings.planta_callout_saida,
              ButtonStrings.planta_pin_saida,
              AppStrings.planta_saida),
        SAIDA_DE_EMERGENCIA(ButtonStrings.planta_callout_saida_de_emergencia,
                            ButtonStrings.planta_pin_saida_de_emergencia,
                            AppStrings.planta_saida_de_emergencia),
        VISTA_PANORAMICA(ButtonStrings.planta_callout_vista_panoramica,
                         ButtonStrings.planta_pin_vista_panoramica,
                         AppStrings.planta_vista_panoramica);

        // Fields
        public int calloutIcon;
        /**
         * These fields are public and not final. Assigning one changes the single shared constant
         * for every user of that kind in the process.
         */
        public int pinIcon;
        public int labelIcon;

        /**
         * The second argument, iconResource, is stored in pinIcon, not in a field named after it.
         * Keep this mapping in mind when adding constants.
         */
        private PointType(int calloutResource,
                          int iconResource,
                          int labelResource)
            {
            this.calloutIcon = calloutResource;
            this.pinIcon = iconResource;
            this.labelIcon = labelResource;
            }

        /**
         * Returns the third constructor argument, the AppStrings value, not either of the two
         * ButtonStrings icons.
         */
        public int getLabelIcon()
            {
            return this.labelIcon;
            }
        }
    }
