package app.nav.menu;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Host of DatePickerFragment. The fragment calls the first name of each group; the account forms
 * implement it under the second (CadastroContaActivity) or third (EditarContaActivity) name, which
 * the defaults pass the call on to.
 */
public interface BirthDatePicker {
    /**
     * Each group calls its first name, then its second, then its third. Overriding any one name
     * answers the earlier ones. Left unimplemented, the chain ends in today's date, null limits,
     * every date valid and no action.
     */
    default Calendar getInitialDate() throws ParseException { return getBirthDateCalendar(); }
    default Calendar getBirthDateCalendar() throws ParseException { return getCalendarNascimento(); }
    default Calendar getCalendarNascimento() throws ParseException { return Calendar.getInstance(); }

    default Date getMinDate() { return getMinBirthDate(); }
    default Date getMinBirthDate() { return getDataMinimaNascimento(); }
    default Date getDataMinimaNascimento() { return null; }

    default Date getMaxDate() { return getMaxBirthDate(); }
    default Date getMaxBirthDate() { return getDataLimiteMaioridade(); }
    default Date getDataLimiteMaioridade() { return null; }

    default boolean isValidDate(String date) { return isBirthDateValid(date); }
    default boolean isBirthDateValid(String date) { return isIdadeMinimaValida(date); }
    default boolean isIdadeMinimaValida(String date) { return true; }

    default void onDateSelected(String date) { onBirthDateSelected(date); }
    default void onBirthDateSelected(String date) { setDataNascimento(date); }
    default void setDataNascimento(String date) { }
}
