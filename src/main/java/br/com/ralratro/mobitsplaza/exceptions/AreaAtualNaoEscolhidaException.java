package br.com.ralratro.mobitsplaza.exceptions;

/** The menu has no entry for the screen being shown. */
public class AreaAtualNaoEscolhidaException extends Exception {
}
