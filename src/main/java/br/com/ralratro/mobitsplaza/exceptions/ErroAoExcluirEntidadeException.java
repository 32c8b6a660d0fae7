package br.com.ralratro.mobitsplaza.exceptions;

/** Failure of the local store (SQLite). */
public class ErroAoExcluirEntidadeException extends Exception {
    /**
     * Keeps the SQLite failure as the cause for callers to inspect.
     */
    public ErroAoExcluirEntidadeException(Throwable cause) {
        super(cause);
    }
}
