package br.com.ralratro.mobitsplaza.exceptions;

/** Failure of the local store (SQLite). */
public class ErroAoSalvarEntidadeException extends Exception {
    /**
     * Keeps the SQLite failure as the cause for callers to inspect.
     */
    public ErroAoSalvarEntidadeException(Throwable cause) {
        super(cause);
    }
}
