package br.com.ralratro.mobitsplaza.exceptions;

/** Failure of the local store (SQLite). */
public class ErroAoListarEntidadesException extends Exception {
    /**
     * Keeps the SQLite failure as the cause for callers to inspect.
     */
    public ErroAoListarEntidadesException(Throwable cause) {
        super(cause);
    }
}
