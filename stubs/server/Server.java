// Stands in for the mall API, the promotions API and the partner services (Linkc, NTK, Mobilicidade, Parkmonit, Park Assist, bit.ly) on loopback.
package server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Data from data.json ({base} = this server's URL); accounts, sessions, participations, coupons, receipts kept in memory. */
public class Server {
    static final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
    static volatile boolean paymentApproved;
    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    final ServerSocket socket;
    final String base;
    final JSONObject d;
    final byte[] png;
    final Map<String, JSONObject> sessions = new HashMap<>(), pending = new HashMap<>(), devices = new HashMap<>(), tickets = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final List<String> links = new ArrayList<>();
    final Map<String, JSONArray> payments = new HashMap<>();
    int seq = 1000;
    // the request being answered (handle is synchronized)
    String m, p, sid, cookie, loc;
    Matcher mt;
    Map<String, String> f;
    Map<String, byte[]> files;
    JSONObject j, me;
    int status;

    Server(int port) throws Exception {
        Path file = Path.of("stubs/server/data.json");
        String s = Files.exists(file) ? Files.readString(file) : new String(Server.class.getResourceAsStream("data.json").readAllBytes(), UTF_8);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        base = "http://127.0.0.1:" + port();
        d = new JSONObject(s.replace("{base}", base));
        png = Base64.getDecoder().decode(d.getString("png"));
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) try {
                Socket c = socket.accept();
                new Thread(() -> serve(c)).start();
            } catch (IOException e) {
                // closed by stop()
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public static Server start(int port) throws Exception {
        return new Server(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The access code last "e-mailed" for this CPF. */
    public static String lastAccessCode(String cpf) {
        return codes.get(digits(cpf));
    }

    /** Card payments are declined unless a test sets this. */
    public static void setPaymentApproved(boolean approved) {
        paymentApproved = approved;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Servidor em " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).base);
        Thread.currentThread().join();
    }

    static class Fail extends RuntimeException {
        final int st;
        final JSONObject body;

        Fail(int st, JSONObject body) {
            this.st = st;
            this.body = body;
        }
    }

    // HTTP/1.1 on a plain socket, one request per connection (com.sun.net.httpserver would send "Set-cookie", which the app's getHeaderFields().get("Set-Cookie") misses)
    void serve(Socket c) {
        try (c) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] rl = line(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l; !(l = line(in)).isEmpty(); ) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
            // Only a Content-Length body is read; a chunked request body, which HTTP/1.1 servers
            // must accept, is left unread here.
            c.getOutputStream().write(handle(rl[0], rl[1], h, in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")))));
        } catch (EOFException closed) {
            // the client closed the connection without a request
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch; (ch = in.read()) != '\n'; ) if (ch < 0) throw new EOFException(); else if (ch != '\r') b.append((char) ch);
        return b.toString();
    }

    synchronized byte[] handle(String method, String target, Map<String, String> h, byte[] raw) {
        int st;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            m = method;
            p = dec(target.replaceAll("\\?.*", ""));
            status = 200;
            cookie = loc = sid = null;
            me = j = null;
            f = new HashMap<>();
            files = new HashMap<>();
            form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null);
            String ct = String.valueOf(h.get("content-type"));
            if (ct.startsWith("multipart")) multipart(new String(raw, ISO_8859_1), ct.substring(ct.indexOf("boundary=") + 9));
            else if (new String(raw, UTF_8).trim().startsWith("{")) j = new JSONObject(new String(raw, UTF_8));
            else form(new String(raw, UTF_8));
            for (String c : String.valueOf(h.get("cookie")).split(";")) {
                String t = c.substring(c.indexOf('=') + 1).trim();
                if (me == null && sessions.containsKey(t)) me = sessions.get(sid = t);
            }
            Object r = route();
            st = r == null ? 204 : loc != null ? 302 : status;
            out = r == null ? new byte[0] : r instanceof byte[] ? (byte[]) r : r.toString().getBytes(UTF_8);
            if (r instanceof byte[]) type = "image/png";
            else if (r instanceof String) type = "text/html; charset=utf-8";
        } catch (Fail e) {
            st = e.st;
            out = e.body.toString().getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            st = 500;
            out = "{\"errors\":[\"Erro interno do servidor.\"]}".getBytes(UTF_8);
        }
        System.out.println(method + " " + target + " -> " + st);
        String head = "HTTP/1.1 " + st + (st < 400 ? " OK" : " Error") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n"
                + (cookie != null ? "Set-Cookie: _plaza_session=" + cookie + "; path=/\r\n" : "") + (loc != null ? "Location: " + loc + "\r\n" : "") + "\r\n";
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(head.getBytes(UTF_8));
        b.writeBytes(out);
        return b.toByteArray();
    }

    Object route() throws Exception {
        // catalogue
        if (is("GET /lojas\\.json")) {
            List<JSONObject> r = new ArrayList<>();
            for (JSONObject s : all("lojas"))
                if (match(s, "area", f.get("area")) && match(s, "reserva_de_mesa", f.get("reserva_de_mesa"))
                        && match(s, "alimentacao", "1".equals(f.get("alimentacao")) ? "true" : "0".equals(f.get("alimentacao")) ? "false" : null)
                        && (f.get("tag") == null || String.valueOf(s.optJSONArray("tags")).contains("\"" + f.get("tag") + "\""))) r.add(s);
            return list("lojas", r);
        }
        if (is("GET /lojas/(\\d+)/ofertas\\.json")) return list("ofertas", where("ofertas", "loja_id", find("lojas", g(1)).get("id")));
        if (is("GET /lojas/(\\d+)/promo\\.json")) return one("promos", first(where("promos", "loja_id", find("lojas", g(1)).get("id"))));
        if (is("GET /(lojas|eventos|promos)/(\\d+)\\.json")) return one(g(1), find(g(1), g(2)));
        if (is("GET /(eventos|filmes|espetaculos|noticias|servicos|promos)\\.json")) return list(g(1), all(g(1)));
        if (is("GET /shopping\\.json")) return new JSONObject().put("shopping", d.get("shopping"));
        if (is("GET /alertas/(\\d+)\\.json")) return out(find("alertas", g(1)));
        if (is("GET /destaques/shopping\\.json")) {
            JSONArray r = new JSONArray();
            for (JSONObject h : all("destaques")) {
                String k = h.keys().next();
                r.put(one(pl(k), find(pl(k), h.get(k))));
            }
            return r;
        }
        if (is("GET /busca\\.json")) {
            String t = norm(f.getOrDefault("termo", "")).trim();
            if (t.length() < 3) throw no(400, "Digite ao menos 3 letras para buscar.");
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (String k : new String[]{"lojas", "eventos", "filmes", "espetaculos", "ofertas", "promos", "cupons", "servicos"})
                for (JSONObject o : all(k)) {
                    if (!norm(str(o, "nome") + " " + str(o, "titulo") + " " + str(o, "descricao") + " " + str(o, "sinopse") + " " + str(o, "segmento")).contains(t)) continue;
                    String a = str(o, "area"), grp = !k.equals("lojas") ? k.equals("cupons") ? "cupom" : k : a.equals("area_loja") ? "lojas" : a.equals("area_alimentacao") ? "alimentacao" : a;
                    groups.computeIfAbsent(grp, z -> new JSONArray()).put(new JSONObject().put("titulo", o.has("nome") ? str(o, "nome") : str(o, "titulo"))
                            .put("subtitulo", o.has("segmento") ? str(o, "segmento") : str(o, "chamada")).put("id", o.get("id")).put("objeto", out(o)));
                }
            JSONArray r = new JSONArray();
            for (Map.Entry<String, JSONArray> e : groups.entrySet()) r.put(new JSONObject().put("grupo", e.getKey()).put("resultados", e.getValue()));
            return r;
        }
        if (is("GET /cep/(.+)")) return nn(d.getJSONObject("ceps").optJSONObject(digits(g(1))));
        // coupons
        if (is("GET /api/v2/cupons\\.json")) {
            List<JSONObject> r = new ArrayList<>();
            for (JSONObject c : where("cupons", "funcionamento", "padrao"))
                if (match(c, "loja_id", f.get("loja")) && match(c, "campanha_id", f.get("campanha"))) r.add(c);
            return new JSONObject().put("cupons", list("cupons", r)).put("campanhas", list("campanhas", all("campanhas")));
        }
        if (is("GET /api/v1/cupons/(\\d+)\\.json")) return one("cupons", find("cupons", g(1)));
        if (is("GET /api/v1/cupons/chave/(.+)\\.json")) return one("cupons", first(where("cupons", "chave", g(1))));
        if (is("POST /api/v1/cupons/(\\d+)/visualizacao\\.json")) {
            find("cupons", g(1));
            return null;
        }
        if (is("GET /api/v1/fidelidade/cupons\\.json")) {
            me();
            return list("cupons", where("cupons", "funcionamento", "fidelidade"));
        }
        if (is("POST /api/v1/cupons_emitidos\\.json")) {
            JSONArray em = arr(me(), "_cupons");
            List<JSONObject> c = where("cupons", "id", f.get("cupom"));
            if (c.isEmpty()) throw no(400, "Cupom não encontrado.");
            if (c.get(0).optBoolean("esgotado")) throw no(400, "Este cupom está esgotado.");
            if (!where(em, "cupom_id", c.get(0).get("id")).isEmpty()) throw no(400, "Você já resgatou este cupom.");
            int id = ++seq;
            JSONObject e = new JSONObject().put("id", id).put("codigo", "CP" + id).put("data", day(0)).put("cupom_id", c.get(0).get("id"))
                    .put("url_resgate", base + "/resgate/CP" + id).put("info_cliente", str(me, "nome") + " - CPF " + str(me, "cpf"));
            em.put(e);
            status = 201;
            return out(e);
        }
        if (is("GET /api/v1/cupons_emitidos\\.json")) {
            JSONObject r = new JSONObject();
            for (String s : new String[]{"a_expirar", "emitido", "expirado", "consumido", "cancelado"}) r.put(s, new JSONArray());
            for (JSONObject e : objs(arr(me(), "_cupons"))) {
                String v = find("cupons", e.get("cupom_id")).optString("validade", "9999-12-31");
                r.getJSONArray(e.optString("situacao", v.compareTo(day(0)) < 0 ? "expirado" : v.compareTo(day(7)) <= 0 ? "a_expirar" : "emitido")).put(out(e));
            }
            return r;
        }
        // favourites and push tokens per device
        if (is("POST /aparelhos\\.json")) {
            String t = f.getOrDefault("token", "");
            if (t.isEmpty()) throw no(400, "Token do aparelho não informado.");
            JSONObject a = devices.computeIfAbsent(t, z -> new JSONObject()).put("token", t).put("plataforma", f.get("plataforma"));
            if (f.containsKey("favoritas")) a.put("favoritas", new JSONArray("[" + f.get("favoritas") + "]"));
            return null;
        }
        if (is("GET /aparelhos/(.+)\\.json")) return new JSONObject().put("aparelho", nn(devices.get(g(1))));
        // mall account (and the promotions module's client, the same record)
        if (is("POST /conta/login\\.json")) {
            for (JSONObject a : all("contas"))
                if (str(a, "email").equalsIgnoreCase(f.get("email")) && str(a, "senha").equals(f.get("senha"))) return login(a);
            throw no(401, "E-mail ou senha inválidos.");
        }
        if (is("POST /(conta|easy_promo/clientes)\\.json")) {
            boolean ep = g(1).length() > 5;
            if (ep) me();
            JSONObject a = new JSONObject().put("id", ++seq).put("termo_aceito", true).put("data_nascimento", JSONObject.NULL);
            fill(a);
            check(a, null, ep);
            d.getJSONArray("contas").put(a);
            status = 201;
            return login(a);
        }
        if (is("PUT /(conta|easy_promo/clientes)\\.json")) {
            JSONObject a = new JSONObject(me().toString());
            fill(a);
            check(a, me, g(1).length() > 5);
            return client(merge(me, a));
        }
        if (is("GET /(conta/me|api/v1/fidelidade/saldo)\\.json")) return client(me());
        if (is("DELETE /conta\\.json")) {
            JSONObject a = me();
            JSONArray c = d.getJSONArray("contas");
            for (int i = 0; i < c.length(); i++) if (c.get(i) == a) c.remove(i);
            sessions.values().removeIf(v -> v == a);
            return null;
        }
        if (is("(DELETE /conta/sessao|POST /easy_promo/clientes/sign_out)\\.json")) {
            sessions.remove(String.valueOf(sid));
            return null;
        }
        if (is("PUT /conta/senha\\.json")) {
            if (!str(me(), "senha").equals(f.get("senha_atual"))) throw no(422, "Senha atual incorreta.");
            if (f.getOrDefault("senha", "").length() < 6) throw no(422, "A nova senha deve ter ao menos 6 caracteres.");
            me.put("senha", f.get("senha")).remove("trocar_senha");
            return client(me);
        }
        if (is("POST /conta/termo\\.json")) return client(me().put("termo_aceito", true));
        if (is("POST /conta/ntk\\.json")) {
            JSONObject n = new JSONObject(f.getOrDefault("cliente_ntk", "{}"));
            for (JSONObject a : all("contas"))
                if (a.has("identidade_ntk") && str(a.getJSONObject("identidade_ntk"), "codigo").equals(str(n, "codigo"))) return login(a);
            if (!digits(str(n, "cpf")).isEmpty() && account("cpf", digits(str(n, "cpf"))) != null) throw no(409, "Este CPF já tem cadastro no shopping.");
            return client(new JSONObject().put("id", 0).put("nome", str(n, "nome")).put("email", str(n, "email")).put("identidade_ntk", n));
        }
        if (is("POST /conta/mobilicidade\\.json")) {
            JSONObject n = new JSONObject(f.getOrDefault("mobilicidade_json", "{}")), a = me();
            if (where("mobilicidade", "email", str(n, "email")).stream().noneMatch(o -> str(o, "senha").equals(str(n, "senha"))))
                throw no(400, "E-mail ou senha da conta Mobilicidade inválidos.");
            for (JSONObject o : all("contas"))
                if (o != a && o.has("identidade_mobilicidade") && str(o.getJSONObject("identidade_mobilicidade"), "codigo").equals(str(n, "email")))
                    throw no(409, "Esta conta Mobilicidade já está ligada a outro cliente.");
            return client(a.put("identidade_mobilicidade", new JSONObject().put("codigo", str(n, "email")).put("nome", str(n, "nome")).put("email", str(n, "email")).put("token", f.get("token"))));
        }
        if (is("POST /conta/mobilicidade/renovar\\.json")) {
            JSONObject i = me().optJSONObject("identidade_mobilicidade");
            if (i == null) throw no(409, "Nenhuma conta Mobilicidade ligada.");
            i.put("token", UUID.randomUUID().toString());
            return client(me);
        }
        // promotions module sign-in: CPF, e-mail, access code
        if (is("POST /easy_promo/v2/clientes/identificacao\\.json")) {
            String c = digits(f.getOrDefault("cpf", ""));
            if (!cpf(c)) throw no(400, "CPF inválido.");
            String s = UUID.randomUUID().toString().replace("-", "");
            JSONObject a = account("cpf", c), ps = new JSONObject().put("cpf", c);
            pending.put(s, ps);
            if (a == null) throw new Fail(404, new JSONObject().put("sessao", new JSONObject().put("token", s)));
            return new JSONObject().put("sessao", new JSONObject().put("token", s).put("email", mask(code(ps.put("email", a.get("email"))))))
                    .put("contato", d.getJSONObject("shopping").get("email"));
        }
        if (is("POST /easy_promo/v2/clientes/email\\.json")) {
            JSONObject ps = pend();
            String e = f.getOrDefault("email", "");
            if (!e.matches(EMAIL)) throw no(400, "E-mail inválido.");
            if (account("email", e) != null) throw no(400, "Este e-mail já está em uso.");
            return new JSONObject().put("sessao", new JSONObject().put("token", f.get("sessao")).put("email", code(ps.put("email", e))));
        }
        if (is("POST /easy_promo/v2/clientes/codigo_de_acesso/atualizar\\.json"))
            return new JSONObject().put("sessao", new JSONObject().put("token", f.get("sessao")).put("email", mask(code(pend()))));
        if (is("POST /easy_promo/v2/clientes/codigo_de_acesso\\.json")) {
            JSONObject ps = pend();
            if (!str(ps, "codigo").equals(f.get("codigo"))) throw no(400, "Código de acesso inválido.");
            pending.remove(f.get("sessao"));
            ps.remove("codigo");
            JSONObject a = account("cpf", ps.getString("cpf"));
            return login(a != null ? a : ps);
        }
        // promotions: joining, answers, receipts, instant draws, printing
        if (is("POST /promos/(\\d+)/participar\\.json")) {
            JSONObject pr = find("promos", g(1)), pp = part(g(1));
            if (pr.has("parametros_easy_promo") && pr.getJSONObject("parametros_easy_promo").optBoolean("participacao_encerrada"))
                throw no(400, "A participação nesta promoção está encerrada.");
            List<String> miss = new ArrayList<>();
            for (Object k : objs(pr.optJSONArray("campos_obrigatorios"), Object.class))
                if (str(me, k.toString()).isEmpty()) miss.add(label(k.toString()) + ": preencha no seu cadastro");
            if (!miss.isEmpty()) throw no(422, miss.toArray(new String[0]));
            pp.put("participando", true);
            status = 201;
            return new JSONObject();
        }
        if (is("POST /promos/(\\d+)/resposta_status\\.json")) {
            find("promos", g(1));
            if (f.getOrDefault("resposta", "").trim().isEmpty()) throw no(400, "Informe sua resposta.");
            part(g(1)).put("resposta", f.get("resposta").trim());
            return new JSONObject();
        }
        if (is("GET /promos/(\\d+)/(notas|resultados)\\.json")) {
            find("promos", g(1));
            return wrap(g(2).equals("notas") ? "nota_promo" : "resultado_instantaneo", objs(part(g(1)).getJSONArray(g(2))));
        }
        if (is("POST /promos/(\\d+)/notas\\.json")) {
            JSONObject pr = find("promos", g(1)), pp = part(g(1)).put("participando", true), n = note("nota", pp.getJSONArray("notas"));
            if (!pr.optBoolean("easy_promo_instantaneo")) return new JSONObject().put("nota_promo", n);
            boolean win = pr.optInt("premios") > 0;
            pr.put("premios", pr.optInt("premios") - (win ? 1 : 0));
            JSONObject r = new JSONObject().put("id", n.get("id")).put("ganhador", win).put("titulo", win ? "Parabéns, você ganhou!" : "Não foi dessa vez")
                    .put("descricao", win ? str(pr, "premio") : "Continue participando: cada nota é uma nova chance.")
                    .put("dados_qrcode", win ? "VOUCHER-" + n.get("id") : JSONObject.NULL);
            pp.getJSONArray("resultados").put(r);
            return new JSONObject().put("resultado_instantaneo", r);
        }
        if (is("POST /promos/(\\d+)/imprimir_cupons\\.json")) {
            JSONObject pr = find("promos", g(1)), pp = part(g(1));
            if (!String.valueOf(d.getJSONArray("impressoras")).contains("\"" + f.get("mac_address") + "\"")) throw no(400, "Código da impressora inválido.");
            int c = coupons(pp);
            if (c <= 0) throw no(400, "Você não tem cupons para imprimir.");
            pp.put("impressos", pp.optInt("impressos") + c);
            return new JSONObject().put("mensagem", c + " cupom(ns) enviado(s) para a impressora.").put("status_easy_promo", progress(pr, pp));
        }
        // loyalty
        if (is("GET /api/v1/fidelidade/(aviso|beneficios)\\.json")) {
            me();
            return g(1).equals("aviso") ? new JSONObject().put("aviso", d.get("aviso")) : d.get("beneficios");
        }
        if (is("POST /api/v1/fidelidade/regulamento/aceite\\.json"))
            return client(str(me(), "codigo_modalidade").isEmpty() ? merge(me, new JSONObject(d.getJSONObject("adesao").toString()).put("ultima_atualizacao", day(0))) : me);
        if (is("GET /fidelidade/recibos\\.json")) return wrap("recibo", objs(arr(me(), "_recibos")));
        if (is("POST /fidelidade/recibos\\.json")) return new JSONObject().put("recibo", note("recibo", arr(me(), "_recibos")));
        // partners' terms and redirect
        if (is("POST /parceiros/(\\w+)\\.json")) {
            JSONObject pa = nn(d.getJSONObject("parceiros").optJSONObject(g(1))), a = me(), i = obj(a, pa.getString("identidade"));
            if (!"0".equals(f.getOrDefault("tempo_aceite", "0")))
                i.put("termo_aceito_em", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date())).put("termo_revogado_em", JSONObject.NULL);
            if (str(i, "termo_aceito_em").isEmpty() || str(i, "termo_revogado_em").compareTo(str(i, "termo_aceito_em")) > 0)
                throw new Fail(428, err("A autorização de compartilhamento de dados com o parceiro foi revogada.").put("cliente", out(a)));
            return new JSONObject().put("modo", pa.get("modo")).put("cliente", out(a))
                    .put("url", base + "/parceiros/" + g(1) + "/acesso?cliente=" + a.get("id") + (f.containsKey("id_loja") ? "&loja=" + f.get("id_loja") : ""));
        }
        // parking (Linkc), metrics (Parkmonit), Park Assist
        if (is("POST /linkc/ConsultaTicket")) {
            JSONObject t = ticket(), c = out(t).put("dataConsulta", now(0));
            return t.has("_pago") ? c.put("tarifa", 0).put("tarifaPaga", t.getInt("tarifa")) : c;
        }
        if (is("POST /linkc/PagamentoTicket")) {
            JSONObject t = ticket();
            if (!paymentApproved || t.has("_pago")) return new JSONObject().put("valorPago", JSONObject.NULL)
                    .put("mensagemValidacao", t.has("_pago") ? "Este ticket já está pago." : "Pagamento não autorizado pela operadora do cartão.");
            int id = ++seq;
            JSONObject r = new JSONObject().put("valorPago", t.put("_pago", true).get("tarifa")).put("numeroTicket", t.get("numeroTicket")).put("dataEntrada", t.get("dataDeEntrada"))
                    .put("dataPagamento", now(0)).put("SaidaValidaAte", now(15)).put("permanencia", "02:00").put("RPS", "RPS" + id).put("cpfCnpj", str(j, "cpfCnpj"))
                    .put("CardToken", j.optBoolean("SaveCard") ? "CT" + id : "").put("AuthorizationCode", "AUT" + id).put("ReturnMessage", "Transação autorizada")
                    .put("ChaveAcesso", "3300" + id).put("QrCode", base + "/qrcode?dados=RPS" + id).put("Contingencia", "false");
            payments.computeIfAbsent(str(j, "udid"), z -> new JSONArray()).put(r);
            return r;
        }
        if (is("GET /linkc/Extrato")) return payments.getOrDefault(f.get("udid"), new JSONArray());
        if (is("POST /parkmonit/api/v1/metricas")) {
            status = 201;
            return new JSONObject();
        }
        if (is("GET /parkassist/search\\.json")) return new JSONArray(where("vagas", "placa", f.getOrDefault("plate", "").toUpperCase()));
        // NTK and Mobilicidade passwords
        if (is("POST /ntk/esquecisenha")) {
            List<JSONObject> n = where("ntk", "email", str(j.getJSONObject("mobile2all").getJSONObject("user"), "email"));
            boolean ok = !n.isEmpty();
            return new JSONObject().put("mobile2all", ok ? new JSONObject().put("user", out(n.get(0))) : new JSONObject()).put("response", ok)
                    .put("message", ok ? "Enviamos um e-mail com as instruções para criar uma nova senha." : "E-mail não cadastrado.");
        }
        if (is("POST (/mobilicidade)?/RecoveryPassword")) {
            boolean ok = false;
            for (JSONObject o : all("mobilicidade")) ok |= f.getOrDefault("container", "").contains(o.getString("email"));
            return new JSONObject().put("error", !ok).put("codeError", ok ? 0 : 10404).put("message", ok ? "Enviamos as instruções para o seu e-mail." : "Usuário não encontrado.");
        }
        // URL shortener
        if (is("POST /bitly/v4/shorten")) {
            // Bitly also demands an access token; no Authorization header is checked here.
            if (!j.optString("long_url").matches("https?://\\S+")) throw new Fail(400, new JSONObject().put("message", "INVALID_ARG_LONG_URL").put("description", "The value provided is invalid."));
            links.add(j.getString("long_url"));
            // Each call adds a new link, even for a URL shortened before, and only link comes back
            // with status 200; Bitly reuses the existing link for a repeated URL (200) and answers
            // 201 with more fields, such as id and long_url, for a new one.
            return new JSONObject().put("link", base + "/bitly/" + links.size());
        }
        if (is("GET /bitly/(\\d+)")) {
            int i = Integer.parseInt(g(1));
            // Answers 302 with an empty HTML body, whereas bit.ly links redirect with 301.
            loc = nn(i > 0 && i <= links.size() ? links.get(i - 1) : null);
            return "";
        }
        // pages and images
        if (is("GET /qrcode")) {
            BitMatrix q = new QRCodeWriter().encode(nn(f.get("dados")), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage i = new BufferedImage(240, 240, BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) i.setRGB(x, y, q.get(x, y) ? 0 : -1);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(i, "png", b);
            return b.toByteArray();
        }
        if (m.equals("GET") && p.matches(".*\\.(png|jpe?g)")) return blobs.getOrDefault(p, png);
        if (m.equals("GET") && p.matches("/(docs|parceiros|questionario|resgate|site2?|ingressos|api/v1/fidelidade/regulamento)(/.*)?"))
            return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + d.getJSONObject("shopping").get("nome") + "</h1><p>"
                    + d.getJSONObject("paginas").optString(p.replaceAll(".*/|\\..*", ""), "Conteúdo de demonstração.") + "</p>"
                    + (f.containsKey("callback_url") ? "<a href=\"" + f.get("callback_url") + "\">Enviar respostas</a>" : "") + "</body></html>";
        throw no(404, "Recurso não encontrado.");
    }

    // routing, parsing
    boolean is(String re) {
        return (mt = Pattern.compile(re).matcher(m + " " + p)).matches();
    }

    String g(int i) {
        return mt.group(i);
    }

    void form(String s) {
        if (s != null) for (String kv : s.split("&")) if (kv.indexOf('=') > 0) f.put(dec(kv.substring(0, kv.indexOf('='))), dec(kv.substring(kv.indexOf('=') + 1)));
    }

    void multipart(String body, String boundary) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !n.find()) continue;
            byte[] v = part.substring(h + 4).replaceAll("(\r\n)+$", "").getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) files.put(n.group(1), v);
            else f.put(n.group(1), new String(v, UTF_8));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    // data
    List<JSONObject> all(String k) throws JSONException {
        return objs(d.getJSONArray(k));
    }

    static List<JSONObject> objs(JSONArray a) throws JSONException {
        return objs(a, JSONObject.class);
    }

    static <T> List<T> objs(JSONArray a, Class<T> c) throws JSONException {
        List<T> r = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) r.add(c.cast(a.get(i)));
        return r;
    }

    List<JSONObject> where(Object k, String key, Object v) throws JSONException {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : k instanceof JSONArray ? objs((JSONArray) k) : all((String) k)) if (str(o, key).equals(String.valueOf(v))) r.add(o);
        return r;
    }

    JSONObject find(String k, Object id) throws JSONException {
        return first(where(k, "id", id));
    }

    static JSONObject first(List<JSONObject> r) throws JSONException {
        return nn(r.isEmpty() ? null : r.get(0));
    }

    static <T> T nn(T o) throws JSONException {
        if (o == null) throw no(404, "Não encontrado.");
        return o;
    }

    JSONObject account(String k, String v) throws JSONException {
        for (JSONObject a : all("contas")) if (str(a, k).equalsIgnoreCase(v)) return a;
        return null;
    }

    static boolean match(JSONObject o, String k, String v) {
        return v == null || v.isEmpty() || v.equals(str(o, k));
    }

    static String str(JSONObject o, String k) {
        return o == null || o.isNull(k) ? "" : o.optString(k);
    }

    static JSONArray arr(JSONObject o, String k) throws JSONException {
        if (!o.has(k)) o.put(k, new JSONArray());
        return o.getJSONArray(k);
    }

    static JSONObject obj(JSONObject o, String k) throws JSONException {
        if (!o.has(k)) o.put(k, new JSONObject());
        return o.getJSONObject(k);
    }

    static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            into.put(k, from.get(k));
        }
        return into;
    }

    // output: hidden fields dropped, loja/campanha/cupom ids expanded, a promo gets the member's state
    JSONObject out(JSONObject o) throws JSONException {
        JSONObject c = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_") && !k.equals("senha")) c.put(k, o.get(k));
        }
        for (String k : new String[]{"loja", "campanha", "cupom"}) if (o.has(k + "_id") && !o.has(k)) c.put(k, out(find(pl(k), o.get(k + "_id"))));
        JSONObject pp = me == null || !o.has("chamada") ? null : me.optJSONObject("_promos") == null ? null : me.getJSONObject("_promos").optJSONObject(o.getString("id"));
        if (o.has("chamada")) c.put("participando", pp != null && pp.optBoolean("participando"));
        if (me != null && o.has("chamada") && pp == null) pp = new JSONObject().put("notas", new JSONArray()).put("resultados", new JSONArray());
        return pp == null ? c : c.put("status_easy_promo", progress(o, pp));
    }

    JSONArray wrap(String key, List<JSONObject> xs) throws JSONException {
        JSONArray r = new JSONArray();
        for (JSONObject o : xs) r.put(new JSONObject().put(key, out(o)));
        return r;
    }

    JSONArray list(String k, List<JSONObject> xs) throws JSONException {
        return wrap(sing(k), xs);
    }

    JSONObject one(String k, JSONObject o) throws JSONException {
        return new JSONObject().put(sing(k), out(o));
    }

    static String sing(String k) {
        return k.endsWith("ns") ? k.substring(0, k.length() - 2) + "m" : k.substring(0, k.length() - 1);
    }

    static String pl(String k) {
        return k.endsWith("m") ? k.substring(0, k.length() - 1) + "ns" : k + "s";
    }

    // sessions and accounts
    JSONObject me() throws JSONException {
        if (me == null) throw no(401, "Sua sessão expirou. Entre novamente.");
        return me;
    }

    JSONObject pend() throws JSONException {
        JSONObject ps = pending.get(f.get("sessao"));
        if (ps == null) throw no(401, "Sua sessão expirou. Informe o CPF novamente.");
        return ps;
    }

    JSONObject login(JSONObject a) throws JSONException {
        sessions.put(cookie = UUID.randomUUID().toString().replace("-", ""), a);
        return client(a);
    }

    JSONObject client(JSONObject a) throws JSONException {
        return new JSONObject().put("cliente", out(a));
    }

    static String code(JSONObject ps) throws JSONException {
        String c = String.format("%06d", new Random().nextInt(1000000));
        ps.put("codigo", c);
        codes.put(ps.getString("cpf"), c);
        System.out.println("Código de acesso para o CPF " + ps.getString("cpf") + " enviado a " + ps.getString("email") + ": " + c);
        return ps.getString("email");
    }

    static String mask(String email) {
        return email.replaceAll("(?<=.{2})[^@](?=[^@]*@)", "*");
    }

    void fill(JSONObject a) throws JSONException {
        for (Map.Entry<String, String> e : f.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            Matcher x = Pattern.compile("(\\w+)\\[(\\w+)]").matcher(k);
            if (x.matches()) obj(a, x.group(1)).put(x.group(2), v);
            else if (!k.matches("token|sessao|senha_atual"))
                a.put(k, v.equals("null") ? JSONObject.NULL : k.equals("cpf") ? digits(v) : k.equals("data_nascimento") ? date(v) : v);
        }
    }

    void check(JSONObject a, JSONObject self, boolean ep) throws JSONException {
        JSONObject e = new JSONObject().put("errors", new JSONArray());
        boolean dup = false;
        for (JSONObject o : all("contas"))
            for (String k : new String[]{"cpf", "email"})
                if (o != self && !str(a, k).isEmpty() && str(o, k).equalsIgnoreCase(str(a, k))) {
                    dup = true;
                    add(e, k, "já está cadastrado");
                }
        if (str(a, "nome").trim().isEmpty()) add(e, "nome", "não pode ficar em branco");
        if (!str(a, "email").matches(EMAIL)) add(e, "email", "não é válido");
        if (!cpf(str(a, "cpf"))) add(e, "cpf", "não é válido");
        try {
            if (!a.isNull("data_nascimento")) LocalDate.parse(str(a, "data_nascimento"));
        } catch (Exception x) {
            add(e, "data_nascimento", "não é uma data válida");
        }
        if (a.has("senha") && str(a, "senha").length() < 6) add(e, "senha", "deve ter ao menos 6 caracteres");
        if (e.length() > 1) throw new Fail(dup && !ep ? 423 : 422, e);
    }

    static void add(JSONObject e, String k, String msg) throws JSONException {
        arr(e, k).put(msg);
        e.getJSONArray("errors").put(label(k) + ": " + msg);
    }

    static String label(String k) {
        return Character.toUpperCase(k.charAt(0)) + k.substring(1).replace('_', ' ');
    }

    static boolean cpf(String c) {
        if (c.length() != 11 || c.chars().distinct().count() == 1) return false;
        for (int n = 9; n < 11; n++) {
            int s = 0;
            for (int i = 0; i < n; i++) s += (c.charAt(i) - '0') * (n + 1 - i);
            if (s * 10 % 11 % 10 != c.charAt(n) - '0') return false;
        }
        return true;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static Object date(String v) {
        String[] s = v.split("/");
        return v.isEmpty() ? JSONObject.NULL : s.length == 3 ? s[2] + "-" + s[1] + "-" + s[0] : v;
    }

    static String day(int plus) {
        return LocalDate.now().plusDays(plus).toString();
    }

    static String now(int plusMinutes) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(System.currentTimeMillis() + plusMinutes * 60000L));
    }

    static String norm(String s) {
        return Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    static JSONObject err(String... msgs) throws JSONException {
        return new JSONObject().put("errors", new JSONArray(Arrays.asList(msgs)));
    }

    static Fail no(int st, String... msgs) throws JSONException {
        return new Fail(st, err(msgs));
    }

    // promotions and receipts
    JSONObject part(String id) throws JSONException {
        JSONObject a = obj(me(), "_promos");
        if (!a.has(id)) a.put(id, new JSONObject().put("notas", new JSONArray()).put("resultados", new JSONArray()));
        return a.getJSONObject(id);
    }

    static int approved(JSONObject pp) throws JSONException {
        int n = 0;
        for (JSONObject o : objs(pp.getJSONArray("notas"))) n += o.optBoolean("aprovada") ? 1 : 0;
        return n;
    }

    static int coupons(JSONObject pp) throws JSONException {
        return approved(pp) - pp.optInt("impressos");
    }

    JSONObject progress(JSONObject promo, JSONObject pp) throws JSONException {
        int sent = pp.getJSONArray("notas").length(), ok = approved(pp), c = coupons(pp);
        JSONObject s = new JSONObject().put("itens", new JSONArray()
                        .put(new JSONObject().put("nome", "Notas enviadas").put("valor", "" + sent))
                        .put(new JSONObject().put("nome", "Notas aprovadas").put("valor", "" + ok))
                        .put(new JSONObject().put("nome", "Cupons disponíveis").put("valor", "" + c)))
                .put("observacao", sent > ok ? (sent - ok) + " nota(s) em análise." : JSONObject.NULL)
                .put("impressao_via_app", new JSONObject().put("disponivel", c > 0));
        return pp.has("resposta") ? s : s.put("pergunta", promo.opt("pergunta_status"));
    }

    // a receipt: photo (multipart x[imagem]), NF-e URL (x[url_nfe], approved at once) or typed data (x[cnpj] ...)
    JSONObject note(String x, JSONArray xs) throws JSONException {
        int id = ++seq;
        String u = f.get(x + "[url_nfe]");
        byte[] img = files.get(x + "[imagem]");
        JSONObject n = new JSONObject().put("id", id).put("cliente_enviou_em", day(0)).put("motivo_reprovacao", JSONObject.NULL)
                .put("url_nfe", u).put("imagem", "/notas/" + id + ".jpg").put("aprovada", u != null ? Boolean.TRUE : JSONObject.NULL).put("avaliada_em", u != null ? day(0) : null);
        List<String> e = new ArrayList<>();
        if (u != null) {
            if (!u.startsWith("http")) e.add("QR Code da nota fiscal inválido.");
            if (!where(xs, "url_nfe", u).isEmpty()) e.add("Esta nota fiscal já foi enviada.");
        } else if (img != null && img.length > 0) blobs.put("/notas/" + id + ".jpg", img);
        else if (f.containsKey(x + "[cnpj]")) {
            if (digits(f.get(x + "[cnpj]")).length() != 14) e.add("CNPJ inválido.");
            if (f.getOrDefault(x + "[nota_fiscal]", "").trim().isEmpty()) e.add("Informe o número da nota fiscal.");
            try {
                LocalDate.parse(date(f.getOrDefault(x + "[data_compra]", "")).toString());
            } catch (Exception ex) {
                e.add("Data da compra inválida.");
            }
            try {
                if (Double.parseDouble(f.getOrDefault(x + "[valor]", "").replace(',', '.')) <= 0) throw new NumberFormatException();
            } catch (Exception ex) {
                e.add("Valor da compra inválido.");
            }
            for (String k : new String[]{"cnpj", "nota_fiscal", "data_compra", "valor"}) n.put(k, f.get(x + "[" + k + "]"));
            n.put("aprovada", true).put("avaliada_em", day(0));
        } else e.add("Envie a foto ou o QR Code da nota fiscal.");
        if (!e.isEmpty()) throw no(400, e.toArray(new String[0]));
        xs.put(n.put("vendedor", f.get(x + "[vendedor]")));
        status = 201;
        return n;
    }

    JSONObject ticket() throws JSONException {
        String b = digits(str(j, "codigoDeBarras"));
        if (b.length() < 8) throw no(400, "Ticket inválido.");
        if (!tickets.containsKey(b)) tickets.put(b, new JSONObject().put("numeroTicket", b).put("garagem", b).put("setor", d.getJSONObject("estacionamento").get("setor"))
                .put("dataDeEntrada", now(-120)).put("tarifa", d.getJSONObject("estacionamento").get("tarifa")));
        return tickets.get(b);
    }
}
