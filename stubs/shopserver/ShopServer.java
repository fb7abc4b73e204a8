/*
 * Stand-in for the shop's server, which cannot be had here: the remote API the app reaches through
 * DataServiceImpl.requestByInterface (one POST endpoint, the operation named by the "method"
 * parameter) and the version check that DataServiceImpl.getHttpJSON reads. Written from the app's
 * callers (shared/api.md is its spec). State lives in memory, seeded from seed.json beside this file.
 * Payment is billing: nothing here takes money from outside, and an order paid that way becomes
 * paid only through markPaid; an order paid by 预存款 (the member's own balance) is debited here.
 * Pictures the app uploads are kept and served back; every other picture is one plain placeholder
 * (placeholder.png beside seed.json). The update package is an empty archive.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("unchecked")
public class ShopServer {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A refusal of the request: its text goes back as the error's sub_msg. */
	static class Refuse extends RuntimeException {
		Refuse(String subMsg) {
			super(subMsg);
		}
	}

	private final ObjectMapper json = new ObjectMapper();
	private final HttpServer http;
	private final String base;
	private final Map<String, Object> db;
	private final Map<String, List<Map<String, Object>>> carts = new HashMap<>();
	private final Map<String, byte[]> pictures = new HashMap<>();

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		db = json.readValue(ShopServer.class.getResourceAsStream("/shopserver/seed.json"), LinkedHashMap.class);
		resolve(db);
		for (Map<String, Object> g : list("goods"))
			for (Map<String, Object> sku : (List<Map<String, Object>>) g.get("skus"))
				sku.put("num_iid", g.get("g_id"));
		http.createContext("/Erpapi/Index/index", ex -> send(ex, api(params(ex))));
		http.createContext("/version", ex -> send(ex, version()));
		byte[] placeholder = ShopServer.class.getResourceAsStream("/shopserver/placeholder.png").readAllBytes();
		http.createContext("/img/", ex -> {
			byte[] pic;
			synchronized (this) {
				pic = pictures.getOrDefault(ex.getRequestURI().getPath(), placeholder);
			}
			ex.sendResponseHeaders(200, pic.length);
			ex.getResponseBody().write(pic);
			ex.close();
		});
		// the new version's package: an empty archive stands for a build this stand-in has not got
		http.createContext("/apk/", ex -> {
			byte[] emptyZip = { 0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			ex.sendResponseHeaders(200, emptyZip.length);
			ex.getResponseBody().write(emptyZip);
			ex.close();
		});
		http.start();
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String apiUrl() {
		return base + "/Erpapi/Index/index";
	}

	public String versionUrl() {
		return base + "/version";
	}

	/** The billing side's word that the order was paid: the only way an order becomes paid. */
	public synchronized void markPaid(String o_id) {
		Map<String, Object> o = find("orders", "o_id", o_id);
		if (o == null)
			throw new IllegalArgumentException("no order " + o_id);
		o.put("o_pay_status", "1");
	}

	/** The shop's back office ships a paid order; the app has no call for it, so tests call this. */
	public synchronized void ship(String o_id) {
		Map<String, Object> o = find("orders", "o_id", o_id);
		if (o == null)
			throw new IllegalArgumentException("no order " + o_id);
		o.put("od_logi_no", "SF" + o_id + "0001");
		o.put("deliver_status", "已发货");
		for (Map<String, Object> it : items(o)) {
			it.put("oi_ship_status", "2");
			Map<String, Object> g = goods(s(it, "g_id"));
			g.put("g_salenum", String.valueOf(i(s(g, "g_salenum")) + i(s(it, "oi_nums"))));
		}
	}

	public static void main(String[] args) {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("zsb2c.api.url=" + server.apiUrl());
		System.out.println("zsb2c.version.url=" + server.versionUrl());
	}

	// ------------------------------------------------------------------ transport

	/** The body as the client builds it: k=v joined by '&', nothing URL-encoded; a null value comes as "null". */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String piece : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = piece.indexOf('=');
			if (eq > 0)
				q.putIfAbsent(piece.substring(0, eq), "null".equals(piece.substring(eq + 1)) ? "" : piece.substring(eq + 1));
		}
		return q;
	}

	private static void send(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private String ok(String wrapper, Object value) throws IOException {
		return json.writeValueAsString(wrapper == null ? value : m(wrapper, value));
	}

	private String err(String subMsg) throws IOException {
		return ok("error_response", m("code", "40", "msg", "Remote service error", "sub_code", "isv.invalid-parameter", "sub_msg", subMsg));
	}

	synchronized String api(Map<String, String> q) throws IOException {
		try {
			return call(q.getOrDefault("method", ""), q);
		} catch (Refuse r) {
			return err(r.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return err("服务器内部错误");
		}
	}

	private String call(String method, Map<String, String> q) throws IOException {
		String m_id = q.getOrDefault("m_id", "");
		switch (method) {
		// members
		case "fx.do.login": return login(q);
		case "fx.member.register": return register(q);
		case "fx.check.mobile": return ok("Check_mobile_response", find("members", "m_mobile", q.getOrDefault("mobile", "")) != null);
		case "fx.edit.member.password": return editPassword(q);
		case "fx.edit.member.email": return editEmail(q);
		case "fx.upload.pic": return uploadPic(q);
		case "fx.get.pic.to.qn": return ok("Pic_info_response", Collections.singletonList(keep(q.getOrDefault("picture", ""), "pic" + (pictures.size() + 1))));
		case "fx.my.points.get": return ok("data_response", i(s(member(m_id), "total_point")));
		case "fx.my.balance.get": return ok("data_response", new BigDecimal(s(member(m_id), "m_balance")));
		case "fx.point.log.get": return pointLog(q);
		case "fx.vjyktzdmx.get": return amountLog(q);
		// addresses
		case "fx.member.address.get": return ok("Member_address_response", addresses(member(m_id)));
		case "fx.member.address.add":
		case "fx.member.address.edit": return saveAddress(q, method.endsWith("edit"));
		case "fx.member.address.del": return deleteAddress(q);
		// catalogue
		case "fx.get.goods.cat": return ok(null, db.get("categories"));
		case "fx.goods.list.get": return goodsList(q);
		case "fx.item.get": return item(q.getOrDefault("num_iid", ""));
		case "fx.free.item.get": return combo(q.getOrDefault("g_id", ""));
		case "fx.get.goods.comment.stars": return stars(q.getOrDefault("g_id", ""));
		case "fx.get.goods.comment": return comments(q);
		case "fx.add.goods.comment": return addComment(q);
		case "fx.relate.goods.get": return related(q);
		case "fx.bulk.get": return promotions("bulks", "gp", "bulk_list_response", q);
		case "fx.spike.get": return promotions("spikes", "sp", "spike_list_response", q);
		// cart and checkout
		case "fx.carts.get": return cart(member(m_id), q.getOrDefault("sgp", ""));
		case "fx.add.cart": return addCart(q);
		case "fx.edit.cart": return editCart(q);
		case "fx.remove.cart": return removeCart(q);
		case "fx.couponpoint.status.get": return ok(null, m("coupon_status", setting("coupon_status"), "point_status", setting("point_status"), "consumed_rate", setting("consumed_rate")));
		case "fx.get.invoice.data": return ok("Invoice_Data_response", m("invoice_content", db.get("invoice_content")));
		case "fx.get.logistic.list":
		case "fx.logistic.list.get": return logistics(q);
		case "fx.orders.payments.get": return ok(null, m("order_payments", list("payments")));
		case "fx.checkout.available.coupons.get": return usableCoupons(q);
		case "fx.checkout.available.points.get": return ok(null, m("points", s(member(m_id), "total_point")));
		case "fx.confirm.order": return confirm(q);
		case "fx.order.add.doit": return submit(q);
		// orders and payment
		case "fx.order.get": return orders(q);
		case "fx.order.detail.get": return ok("Order_detail_response", view(order(q)));
		case "fx.order.trade.close": return cancel(q);
		case "fx.order.receipt": return receipt(q);
		case "fx.order.pay.params": return payParams(q);
		case "fx.order.pay.call.back": return payCallBack(q);
		// after-sale
		case "fx.refunse.reason.get": return ok("Refunds_reason_response", db.get("refund_reasons"));
		case "fx.refunse.apply": return refundApply(q);
		case "fx.refunse.list.get": return refunds(q);
		// messages, favourites, coupons, content
		case "fx.message.count": return ok("Message_count_response", m("num", String.valueOf(messages(m_id, "-1").size())));
		case "fx.message.list": return messageList(q);
		case "fx.message.read": return messageRead(q);
		case "fx.item.collect.add": return collect(q, true);
		case "fx.item.collect.delete": return collect(q, false);
		case "fx.item.collect.list.get": return collects(q);
		case "fx.available.coupons.get": return claimableCoupons(m_id);
		case "fx.collect.coupon.doit": return claimCoupon(q);
		case "fx.my.coupons.get": return myCoupons(q);
		case "fx.redbag.log.get": return redbags(q);
		case "fx.mobile.home.page": return ok("Page_home_response", Base64.getEncoder().encodeToString(((String) db.get("home_html")).getBytes(StandardCharsets.UTF_8)));
		case "fx.agreement.get": return ok("agreement_get_response", m("content", db.get("agreement_html")));
		case "fx.article.get": return articles(q);
		case "fx.get.common.info": return ok("Common_info_response", db.get("common_info"));
		default: throw new Refuse("不支持的接口：" + method);
		}
	}

	// ------------------------------------------------------------------ members

	private String login(Map<String, String> q) throws IOException {
		String name = q.getOrDefault("m_name", "");
		Map<String, Object> mem = find("members", "m_mobile", name);
		if (mem == null)
			mem = find("members", "m_name", name);
		if (mem == null || !s(mem, "m_password").equalsIgnoreCase(q.getOrDefault("m_password", "")))
			throw new Refuse("用户名或密码错误");
		return ok("Login_response", m("m_id", s(mem, "m_id"), "m_name", s(mem, "m_name"), "m_email", s(mem, "m_email"),
				"headPic", m("content", s(mem, "m_pic"))));
	}

	private String register(Map<String, String> q) throws IOException {
		String mobile = q.getOrDefault("m_mobile", ""), nick = q.getOrDefault("m_nickname", ""), pwd = q.getOrDefault("m_password", "");
		if (find("members", "m_mobile", mobile) != null)
			throw new Refuse("该手机号已注册");
		if (nick.isEmpty())
			nick = mobile;
		if (find("members", "m_name", nick) != null || find("members", "m_mobile", nick) != null)
			throw new Refuse("该用户名已存在");
		Map<String, Object> mem = m("m_id", nextId("members", "m_id"), "m_name", nick, "m_mobile", mobile, "m_password", pwd,
				"m_email", q.getOrDefault("m_email", ""), "m_balance", "0.00", "total_point", "0", "m_pic", "");
		list("members").add(mem);
		// the welcome message every new member gets (as the seed's first message)
		list("messages").add(m("sl_id", nextId("messages", "sl_id"), "m_id", s(mem, "m_id"), "sl_title", "欢迎加入",
				"sl_content", "<p>欢迎注册成为会员。</p>", "from_name", "系统消息", "rsl_is_look", "0", "sl_create_time", now()));
		return ok("Member_register_response", m("m_id", s(mem, "m_id")));
	}

	private String editPassword(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		if (!s(mem, "m_password").equalsIgnoreCase(q.getOrDefault("original_password", "")))
			throw new Refuse("原密码错误");
		mem.put("m_password", q.get("new_password"));
		return ok("Member_password_response", "success");
	}

	private String editEmail(Map<String, String> q) {
		Map<String, Object> mem = member(q.get("m_id"));
		if (!s(mem, "m_email").equalsIgnoreCase(q.getOrDefault("original_email", "")))
			throw new Refuse("原邮箱不正确");
		if (!q.getOrDefault("new_email", "").contains("@"))
			throw new Refuse("请填写正确的邮箱");
		mem.put("m_email", q.get("new_email"));
		return "success";
	}

	/** The sent data: URI picture becomes the member's head picture. */
	private String uploadPic(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("mid"));
		mem.put("m_pic", keep(q.getOrDefault("upPic", ""), "avatar" + s(mem, "m_id")));
		return ok("upload_pic_response", m("status", "true", "sub_msg", "上传成功"));
	}

	/** Keeps a sent data: URI picture and returns the URL of this shop that serves it. */
	private String keep(String pic, String name) {
		if (!pic.startsWith("data:image") || pic.indexOf(',') < 0 || pic.endsWith(","))
			throw new Refuse("图片不能为空");
		String path = "/img/" + name + "_" + Integer.toHexString(pic.hashCode()) + ".jpg";
		pictures.put(path, Base64.getMimeDecoder().decode(pic.substring(pic.indexOf(',') + 1)));
		return base + path;
	}

	private String pointLog(Map<String, String> q) throws IOException {
		String m_id = s(member(q.get("mid")), "m_id");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list("point_logs"))
			if (m_id.equals(s(r, "m_id")))
				rows.add(0, r);
		rows = page(rows, q.get("page"), q.get("pagesize"), 1);
		if (rows.isEmpty())
			throw new Refuse("暂无记录");
		return ok("point_log_response", rows);
	}

	private String amountLog(Map<String, String> q) throws IOException {
		String cond = q.getOrDefault("condition", ""), name = cond.replaceAll("^name='(.*)'$", "$1");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list("amount_logs"))
			if (name.equals(s(r, "name")))
				rows.add(r);
		rows.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
		return ok("vjyktzdmx_get_response", m("vjyktzdmx_list", m("vjyktzdmx", page(rows, q.get("page_no"), q.get("page_size"), 1))));
	}

	// ------------------------------------------------------------------ addresses

	private List<Map<String, Object>> addresses(Map<String, Object> mem) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : list("addresses"))
			if (s(mem, "m_id").equals(s(a, "m_id"))) {
				Map<String, Object> r = new LinkedHashMap<>(a);
				r.put("province", region(s(a, "province_id")));
				r.put("city", region(s(a, "city_id")));
				r.put("district", region(s(a, "district_id")));
				rows.add(r);
			}
		return rows;
	}

	private String region(String cr_id) {
		return s((Map<String, Object>) db.get("regions"), cr_id);
	}

	private String saveAddress(Map<String, String> q, boolean edit) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		Map<String, Object> a = edit ? address(mem, q.getOrDefault("ra_id", "")) : m("ra_id", nextId("addresses", "ra_id"), "m_id", s(mem, "m_id"), "ra_status", "1");
		if (q.getOrDefault("ra_name", "").isEmpty())
			throw new Refuse("请填写收货人姓名");
		if (!q.getOrDefault("ra_mobile_phone", "").matches("\\d{11}"))
			throw new Refuse("请填写正确的手机号码");
		if (region(q.getOrDefault("province_id", "")).isEmpty())
			throw new Refuse("请选择所在地区");
		if (q.getOrDefault("ra_detail", "").isEmpty())
			throw new Refuse("请填写详细地址");
		for (String k : Arrays.asList("ra_name", "ra_mobile_phone", "ra_detail", "ra_post_code", "province_id", "city_id", "district_id"))
			a.put(k, q.getOrDefault(k, ""));
		a.put("ra_is_default", "1".equals(q.get("ra_is_default")) ? "1" : "0");
		if ("1".equals(s(a, "ra_is_default")))
			for (Map<String, Object> other : list("addresses"))
				if (other != a && s(mem, "m_id").equals(s(other, "m_id")))
					other.put("ra_is_default", "0");
		if (!edit)
			list("addresses").add(a);
		return ok("Member_address_add_response", addresses(mem));
	}

	private String deleteAddress(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		list("addresses").remove(address(mem, q.getOrDefault("ra_id", "")));
		return ok("Member_address_delete_response", addresses(mem));
	}

	private Map<String, Object> address(Map<String, Object> mem, String ra_id) {
		Map<String, Object> a = find("addresses", "ra_id", ra_id);
		if (a == null || !s(mem, "m_id").equals(s(a, "m_id")))
			throw new Refuse("收货地址不存在");
		return a;
	}

	// ------------------------------------------------------------------ catalogue

	private Map<String, Object> goods(String g_id) {
		return find("goods", "g_id", g_id);
	}

	private List<Map<String, Object>> skus(Map<String, Object> g) {
		return (List<Map<String, Object>>) g.get("skus");
	}

	private Map<String, Object> sku(String pdt_id) {
		for (Map<String, Object> g : list("goods"))
			for (Map<String, Object> sku : skus(g))
				if (s(sku, "sku_id").equals(pdt_id))
					return sku;
		throw new Refuse("商品不存在");
	}

	private int stock(Map<String, Object> g) {
		int n = 0;
		for (Map<String, Object> sku : skus(g))
			n += i(s(sku, "quantity"));
		return n;
	}

	private boolean onSale(Map<String, Object> g) {
		return !"instock".equals(s(g, "approve_status"));
	}

	private Map<String, Object> goodsRow(Map<String, Object> g) {
		return m("g_id", s(g, "g_id"), "g_name", s(g, "g_name"), "g_picture", s(g, "g_picture"), "g_price", s(g, "g_price"),
				"g_salenum", s(g, "g_salenum"), "pdt_market_price", s(g, "mprice"));
	}

	private String goodsList(Map<String, String> q) throws IOException {
		String cate = q.getOrDefault("cate_id", ""), key = q.getOrDefault("keyword", "");
		for (Map<String, Object> c : list("categories"))
			if (cate.equals(c.get("alias"))) // a category the home page names by another id ("tv" link: -103)
				cate = s(c, "cid");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> g : list("goods"))
			if (onSale(g) && (cate.isEmpty() || s(g, "cid").equals(cate) || parentOf(s(g, "cid")).equals(cate)) && s(g, "g_name").contains(key))
				found.add(g);
		String field = "g_salenum";
		int dir = -1;
		for (String[] f : new String[][] { { "price", "g_price" }, { "salenum", "g_salenum" }, { "updatetime", "updatetime" } })
			if ("1".equals(q.get(f[0])) || "2".equals(q.get(f[0]))) {
				field = f[1];
				dir = "1".equals(q.get(f[0])) ? 1 : -1;
			}
		final String by = field;
		final int sign = dir;
		found.sort((a, b) -> sign * ("updatetime".equals(by) ? s(a, by).compareTo(s(b, by)) : Double.compare(d(s(a, by)), d(s(b, by)))));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> g : page(found, q.get("page"), q.get("pagesize"), 0))
			rows.add(goodsRow(g));
		return ok(null, rows);
	}

	private String parentOf(String cid) {
		for (Map<String, Object> c : list("categories"))
			for (Map<String, Object> sub : (List<Map<String, Object>>) c.get("sub"))
				if (s(sub, "cid").equals(cid))
					return s(c, "cid");
		return "";
	}

	private String item(String g_id) throws IOException {
		Map<String, Object> g = goods(g_id);
		if (g == null)
			throw new Refuse("查询数据为空");
		Map<String, Object> it = m("g_id", g_id, "num_iid", g_id, "g_name", s(g, "g_name"), "g_picture", s(g, "g_picture"),
				"g_salenum", s(g, "g_salenum"), "pdt_market_price", s(g, "mprice"), "price", s(g, "g_price"), "mprice", s(g, "mprice"),
				"num", String.valueOf(stock(g)), "approve_status", s(g, "approve_status"), "mobile_show", s(g, "mobile_show"),
				"app_desc", s(g, "app_desc"), "itemextraunsaleprop", s(g, "itemextraunsaleprop"));
		List<Map<String, Object>> imgs = new ArrayList<>();
		for (Object url : (List<Object>) g.get("pics"))
			imgs.add(m("url", url));
		it.put("item_imgs", m("item_img", imgs));
		List<Map<String, Object>> skus = skus(g);
		if (skus.size() == 1 && s(skus.get(0), "properties_name").isEmpty())
			it.put("skuid", s(skus.get(0), "sku_id"));
		else
			it.put("skus", m("sku", skus));
		return ok("item_get_response", m("item", Collections.singletonList(it)));
	}

	/** A goods of a combo: its lowest combo price and its spec names -> values ("颜色:红色;尺码:M"). */
	private Map<String, Object> collGoods(Map<String, Object> g) {
		double coll = Double.MAX_VALUE;
		Map<String, List<String>> names = new LinkedHashMap<>();
		for (Map<String, Object> sku : skus(g)) {
			coll = Math.min(coll, d(s(sku, "pdt_collocation_price")));
			for (String pair : s(sku, "properties_name").split(";"))
				if (pair.contains(":")) {
					String[] kv = pair.split(":", 2);
					List<String> values = names.computeIfAbsent(kv[0], k -> new ArrayList<>());
					if (!values.contains(kv[1]))
						values.add(kv[1]);
				}
		}
		Map<String, Object> c = m("gid", s(g, "g_id"), "gname", s(g, "g_name"), "gpic", s(g, "g_picture"), "gcoll_price", money(coll));
		if (!names.isEmpty())
			c.put("skuNames", names);
		return c;
	}

	private String combo(String g_id) throws IOException {
		Map<String, Object> fc = find("combos", "g_id", g_id);
		if (fc == null)
			throw new Refuse("查询数据为空，请查看商品ID是否存在");
		List<Map<String, Object>> coll = new ArrayList<>();
		for (Object id : (List<Object>) fc.get("coll"))
			coll.add(collGoods(goods((String) id)));
		return ok("free_item_get_response", m("fc_id", s(fc, "fc_id"), "this_coll", collGoods(goods(g_id)), "coll_goods", coll));
	}

	private List<Map<String, Object>> goodsComments(String g_id) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : list("comments"))
			if (g_id.equals(s(c, "g_id")))
				rows.add(0, c);
		return rows;
	}

	private String stars(String g_id) throws IOException {
		List<Map<String, Object>> rows = goodsComments(g_id);
		double sum = 0;
		for (Map<String, Object> c : rows)
			sum += d(s(c, "gcom_star_score")) / 20;
		return ok("get_goods_comment_stars_response", m("score", String.format(Locale.ROOT, "%.1f", rows.isEmpty() ? 0 : sum / rows.size())));
	}

	private String comments(Map<String, String> q) throws IOException {
		List<Map<String, Object>> rows = page(goodsComments(q.getOrDefault("g_id", "")), q.get("page"), q.get("pageSize"), 1);
		if (rows.isEmpty())
			throw new Refuse("查询数据为空");
		return ok("get_goods_comment_response", rows);
	}

	private String addComment(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		Map<String, Object> o = order(q);
		String g_id = q.getOrDefault("g_id", ""), content = q.getOrDefault("gcom_content", ""), score = q.getOrDefault("gcom_star_score", "");
		Map<String, Object> line = null;
		for (Map<String, Object> it : items(o))
			if (g_id.equals(s(it, "g_id")))
				line = it;
		if (line == null)
			throw new Refuse("订单中没有该商品");
		if (!"5".equals(s(o, "o_status")))
			throw new Refuse("订单未完成，不能评价");
		if (content.isEmpty())
			throw new Refuse("请填写评论内容");
		Map<String, Object> mine = null;
		for (Map<String, Object> c : list("comments"))
			if (s(c, "o_id").equals(s(o, "o_id")) && g_id.equals(s(c, "g_id")) && s(mem, "m_id").equals(s(c, "m_id")))
				mine = c;
		if (score.isEmpty()) {
			if (mine == null)
				throw new Refuse("请先评价该商品");
			((List<Object>) mine.get("recomment")).add(m("gcom_content", content, "gcom_create_time", now()));
			return ok("Comment_goods_add_response", m("gcom_id", s(mine, "gcom_id")));
		}
		if (mine != null)
			throw new Refuse("该商品已评价");
		Map<String, Object> c = m("gcom_id", nextId("comments", "gcom_id"), "g_id", g_id, "m_id", s(mem, "m_id"), "o_id", s(o, "o_id"),
				"gcom_mbname", s(mem, "m_name"), "gcom_content", content,
				"gcom_star_score", String.valueOf(Math.round(Math.min(5, Math.max(0, d(score))) * 20)), "gcom_create_time", now(),
				"recomment", new ArrayList<>());
		list("comments").add(c);
		line.put("is_have_comment", "1");
		return ok("Comment_goods_add_response", m("gcom_id", s(c, "gcom_id")));
	}

	private String related(Map<String, String> q) throws IOException {
		Map<String, Object> g = goods(q.getOrDefault("gid", ""));
		List<Map<String, Object>> same = new ArrayList<>(), other = new ArrayList<>();
		for (Map<String, Object> x : list("goods"))
			if (onSale(x) && x != g)
				(g != null && s(x, "cid").equals(s(g, "cid")) ? same : other).add(goodsRow(x));
		other.sort((a, b) -> Double.compare(d(s(b, "g_salenum")), d(s(a, "g_salenum"))));
		same.addAll(other);
		List<Map<String, Object>> rows = same.subList(0, Math.min(same.size(), i(q.getOrDefault("limit", ""))));
		return ok("relate_goods_get_response", m("items", m("items", String.valueOf(rows.size()), "item", rows)));
	}

	private boolean running(Map<String, Object> p, String pre) {
		String now = now();
		return s(p, pre + "_start_time").compareTo(now) <= 0 && now.compareTo(s(p, pre + "_end_time")) < 0;
	}

	private boolean soldOut(Map<String, Object> p, String pre) {
		int n = i(s(p, pre + "_number"));
		return n > 0 && i(s(p, pre + "_now_number")) >= n;
	}

	/** bulk type 1 today / 2 tomorrow; spike type 1 running / 2 upcoming / 3 sold out. */
	private String promotions(String table, String pre, String wrapper, Map<String, String> q) throws IOException {
		String type = q.getOrDefault("type", "1");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> p : list(table)) {
			boolean upcoming = now().compareTo(s(p, pre + "_start_time")) < 0;
			boolean match = "2".equals(type) ? upcoming
					: "3".equals(type) ? soldOut(p, pre) && !upcoming
					: running(p, pre) && ("gp".equals(pre) || !soldOut(p, pre));
			if (match)
				rows.add(p);
		}
		return ok(wrapper, m("lists", m("list", page(rows, q.get("page"), q.get("pagesize"), 1))));
	}

	// ------------------------------------------------------------------ cart

	private List<Map<String, Object>> cartOf(Map<String, Object> mem) {
		return carts.computeIfAbsent(s(mem, "m_id"), k -> new ArrayList<>());
	}

	private Map<String, Object> cartLine(Map<String, Object> c) {
		Map<String, Object> sku = sku(s(c, "pdt_id")), g = goods(s(sku, "num_iid"));
		String fc = s(c, "fc_id"), price = fc.isEmpty() ? s(sku, "price") : s(sku, "pdt_collocation_price");
		int stock = i(s(sku, "quantity")), nums = i(s(c, "pdt_nums"));
		String disable = !onSale(g) ? "2" : stock < nums ? "1" : "0";
		Map<String, Object> r = m("g_id", s(g, "g_id"), "pdt_id", s(sku, "sku_id"), "g_name", s(g, "g_name"), "g_picture", s(g, "g_picture"),
				"g_sn", s(g, "g_sn"), "pdt_spec", s(sku, "properties_name"), "f_price", price, "pdt_sale_price", s(sku, "price"),
				"pdt_nums", String.valueOf(nums), "pdt_stock", String.valueOf(stock), "pdt_rule_name", fc.isEmpty() ? "" : "优惠搭配",
				"disable", disable, "errMsg", "2".equals(disable) ? "商品已下架" : "1".equals(disable) ? "商品库存不足" : "",
				"shop_name", setting("shop_name"));
		if (!fc.isEmpty())
			r.put("fc_id", fc);
		return r;
	}

	private String cart(Map<String, Object> mem, String sgp) throws IOException {
		Map<String, Object> aryCart = new LinkedHashMap<>();
		for (Map<String, Object> c : cartOf(mem)) {
			if (s(c, "fc_id").isEmpty())
				aryCart.put(s(c, "pdt_id"), cartLine(c));
			else
				((Map<String, Object>) aryCart.computeIfAbsent("fc" + s(c, "fc_id"), k -> new LinkedHashMap<String, Object>())).put(s(c, "pdt_id"), cartLine(c));
		}
		double total = 0;
		int nums = 0;
		List<Map<String, Object>> gifts = new ArrayList<>();
		for (Map<String, Object> it : sgpItems(decode(sgp))) {
			// a selected cart line counts with its quantity in the cart (the client re-reads the price
			// with the selection it had before editing an amount)
			Map<String, Object> line = cartLine(cartOf(mem), s(it, "pdt_id"), s(it, "fc_id"));
			int n = line == null ? i(s(it, "nums")) : i(s(line, "pdt_nums"));
			total += d(s(it, "price")) * n;
			nums += n;
			Map<String, Object> rule = find("gifts", "g_id", s(it, "g_id"));
			if (rule != null) { // a selected goods with a gift rule brings its gift
				Map<String, Object> gift = cartLine(m("pdt_id", s(rule, "gift_pdt_id"), "pdt_nums", "1"));
				gift.put("f_price", "0.00");
				gifts.add(gift);
			}
		}
		Map<String, Object> price = m("all_price", money(total), "all_nums", String.valueOf(nums), "consume_point", "0",
				"reward_point", String.valueOf((int) total));
		return ok("Carts_response", m("ary_cart", aryCart, "ary_price_data", price, "cart_gifts_data", gifts));
	}

	private String addCart(Map<String, String> q) throws IOException {
		List<Map<String, Object>> cart = cartOf(member(q.get("m_id")));
		String fc = q.getOrDefault("fc_id", "");
		String[] pdts = q.getOrDefault("pdt_id", "").split(","), nums = q.getOrDefault("num", "").split(",");
		for (int k = 0; k < pdts.length; k++) {
			Map<String, Object> sku = sku(pdts[k]);
			int n = k < nums.length ? i(nums[k]) : 0;
			if (n < 1)
				throw new Refuse("购买数量错误");
			if (!onSale(goods(s(sku, "num_iid"))))
				throw new Refuse("商品已下架");
			Map<String, Object> line = cartLine(cart, pdts[k], fc);
			int total = (line == null ? 0 : i(s(line, "pdt_nums"))) + n;
			if (total > i(s(sku, "quantity")))
				throw new Refuse("商品库存不足");
			if (line == null)
				cart.add(m("pdt_id", pdts[k], "pdt_nums", String.valueOf(total), "fc_id", fc));
			else
				line.put("pdt_nums", String.valueOf(total));
		}
		return ok("Cart_add_response", m("status", "success"));
	}

	private Map<String, Object> cartLine(List<Map<String, Object>> cart, String pdt_id, String fc_id) {
		for (Map<String, Object> c : cart)
			if (s(c, "pdt_id").equals(pdt_id) && s(c, "fc_id").equals(fc_id))
				return c;
		return null;
	}

	private String editCart(Map<String, String> q) throws IOException {
		String pdt = q.getOrDefault("pdt_id", "");
		Map<String, Object> line = null;
		for (Map<String, Object> c : cartOf(member(q.get("m_id"))))
			if (line == null && s(c, "pdt_id").equals(pdt))
				line = c;
		if (line == null)
			throw new Refuse("购物车中没有该商品");
		int n = i(q.getOrDefault("num", ""));
		if (n < 1)
			throw new Refuse("购买数量错误");
		if (n > i(s(sku(pdt), "quantity")))
			throw new Refuse("商品库存不足");
		line.put("pdt_nums", String.valueOf(n));
		return ok("Update_carts_response", m("status", "success"));
	}

	private String removeCart(Map<String, String> q) throws IOException {
		List<Map<String, Object>> cart = cartOf(member(q.get("m_id")));
		List<String> ids = Arrays.asList(q.getOrDefault("pdt_id", "").split(","));
		boolean combo = "4".equals(q.get("type"));
		if (!cart.removeIf(c -> combo ? ids.contains(s(c, "fc_id")) : s(c, "fc_id").isEmpty() && ids.contains(s(c, "pdt_id"))))
			throw new Refuse("购物车中没有该商品");
		return ok("Remove_carts_response", m("status", "success"));
	}

	// ------------------------------------------------------------------ checkout

	private static String decode(String base64) {
		return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
	}

	/** "g_id,pdt_id,nums[,bulk|spike,id][,free,fc_id]" items joined by ';' -> priced lines. */
	private List<Map<String, Object>> sgpItems(String sgp) {
		List<Map<String, Object>> items = new ArrayList<>();
		for (String part : sgp.split(";")) {
			String[] f = part.trim().split(",");
			if (f.length < 3)
				continue;
			Map<String, Object> sku = sku(f[1].trim());
			Map<String, Object> it = m("g_id", s(sku, "num_iid"), "pdt_id", s(sku, "sku_id"), "nums", String.valueOf(i(f[2].trim())),
					"price", s(sku, "price"), "type", "", "type_id", "", "fc_id", "");
			for (int k = 3; k + 1 < f.length; k += 2) {
				if ("free".equals(f[k])) {
					it.put("fc_id", f[k + 1]);
					it.put("price", s(sku, "pdt_collocation_price"));
				} else if ("bulk".equals(f[k]) || "spike".equals(f[k])) {
					Map<String, Object> p = promotion(f[k], f[k + 1]);
					it.put("type", f[k]);
					it.put("type_id", f[k + 1]);
					it.put("price", s(p, pre(f[k]) + "_price"));
				}
			}
			if (i(s(it, "nums")) < 1)
				throw new Refuse("购买数量错误");
			items.add(it);
		}
		return items;
	}

	/** The key prefix of a promotion type: "gp" for a group purchase (bulk), "sp" for a spike. */
	private static String pre(String type) {
		return "bulk".equals(type) ? "gp" : "sp";
	}

	private Map<String, Object> promotion(String type, String id) {
		Map<String, Object> p = find("bulk".equals(type) ? "bulks" : "spikes", pre(type) + "_id", id);
		if (p == null)
			throw new Refuse("活动不存在");
		return p;
	}

	private double goodsTotal(List<Map<String, Object>> items) {
		double total = 0;
		for (Map<String, Object> it : items)
			total += d(s(it, "price")) * i(s(it, "nums"));
		return total;
	}

	private double freight(String lt_id, double goods) {
		Map<String, Object> lt = find("logistics", "lt_id", lt_id);
		if (lt == null)
			throw new Refuse("请选择配送方式");
		double free = d(s(lt, "free_over"));
		return free > 0 && goods >= free ? 0 : d(s(lt, "logistic_price"));
	}

	private String logistics(Map<String, String> q) throws IOException {
		if (find("addresses", "ra_id", q.getOrDefault("ra_id", "")) == null)
			throw new Refuse("请选择收货地址");
		double goods = goodsTotal(sgpItems(decode(q.getOrDefault("sgp", ""))));
		Map<String, Object> rows = new LinkedHashMap<>();
		for (Map<String, Object> lt : list("logistics"))
			rows.put(s(lt, "lt_id"), m("lt_id", s(lt, "lt_id"), "lc_name", s(lt, "lc_name"), "logistic_price", money(freight(s(lt, "lt_id"), goods))));
		return ok("logistic_list_get_response", rows);
	}

	private Map<String, Object> couponDef(String c_name) {
		Map<String, Object> c = find("coupons", "c_name", c_name);
		if (c == null)
			throw new Refuse("优惠券不存在");
		return c;
	}

	private Map<String, Object> couponRow(Map<String, Object> def, Map<String, Object> held) {
		Map<String, Object> r = m("c_name", s(def, "c_name"), "c_type", s(def, "c_type"), "c_money", s(def, "c_money"),
				"c_condition_money", s(def, "c_condition_money"), "c_start_time", s(def, "c_start_time"), "c_end_time", s(def, "c_end_time"),
				"c_is_use", held == null ? "0" : s(held, "c_is_use"), "is_receive", held == null ? "0" : "1");
		if (held != null)
			r.put("c_sn", s(held, "c_sn"));
		return r;
	}

	private List<Map<String, Object>> held(String m_id) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> h : list("member_coupons"))
			if (m_id.equals(s(h, "m_id")))
				rows.add(h);
		return rows;
	}

	/** What a held coupon takes off these goods, refusing one that cannot be used. */
	private double couponValue(Map<String, Object> mem, String csn, double goods) {
		Map<String, Object> h = find("member_coupons", "c_sn", csn);
		if (h == null || !s(mem, "m_id").equals(s(h, "m_id")) || !"0".equals(s(h, "c_is_use")))
			throw new Refuse("优惠券不可用");
		Map<String, Object> def = couponDef(s(h, "c_name"));
		if (now().compareTo(s(def, "c_end_time")) > 0 || now().compareTo(s(def, "c_start_time")) < 0)
			throw new Refuse("优惠券不在有效期内");
		if (goods < d(s(def, "c_condition_money")))
			throw new Refuse("订单金额未满足优惠券使用条件");
		return "1".equals(s(def, "c_type")) ? goods * (1 - d(s(def, "c_money"))) : d(s(def, "c_money"));
	}

	private String usableCoupons(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		double goods = goodsTotal(sgpItems(q.getOrDefault("cart_items", "")));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> h : held(s(mem, "m_id")))
			try {
				couponValue(mem, s(h, "c_sn"), goods);
				rows.add(couponRow(couponDef(s(h, "c_name")), h));
			} catch (Refuse unusable) {
				// left out of the list
			}
		return ok(null, rows);
	}

	/** Prices an order from the request as fx.confirm.order and fx.order.add.doit both do. */
	private Map<String, Object> price(Map<String, Object> mem, Map<String, String> q) {
		List<Map<String, Object>> items = sgpItems(decode(q.getOrDefault("sgp", "")));
		if (items.isEmpty())
			throw new Refuse("请选择商品");
		double goods = goodsTotal(items), freight = q.getOrDefault("lt_id", "").isEmpty() ? 0 : freight(q.get("lt_id"), goods);
		double coupon = q.getOrDefault("csn", "").isEmpty() ? 0 : couponValue(mem, q.get("csn"), goods);
		int point = i(q.getOrDefault("point", ""));
		if (point > i(s(mem, "total_point")))
			throw new Refuse("积分不足");
		double pointMoney = point / (d(setting("consumed_rate")) * 100);
		if (coupon + pointMoney > goods)
			throw new Refuse("优惠金额不能大于订单金额");
		return m("items", items, "o_goods_all_saleprice", money(goods), "o_all_price", money(goods + freight - coupon - pointMoney),
				"o_coupon_menoy", money(coupon), "o_bonus_money", "0.00", "o_promotion_price", "0.00", "o_cost_freight", money(freight),
				"o_freeze_point", String.valueOf(point), "o_point_money", money(pointMoney));
	}

	private String confirm(Map<String, String> q) throws IOException {
		Map<String, Object> p = price(member(q.get("m_id")), q);
		p.remove("items");
		return ok("Confirm_order_response", p);
	}

	private String submit(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		if (q.getOrDefault("ra_id", "").isEmpty())
			throw new Refuse("请填写地址ID");
		Map<String, Object> a = address(mem, q.get("ra_id"));
		Map<String, Object> pay = find("payments", "pc_id", q.getOrDefault("pc_id", ""));
		if (pay == null)
			throw new Refuse("请选择支付方式");
		if (q.getOrDefault("lt_id", "").isEmpty())
			throw new Refuse("请选择配送方式");
		Map<String, Object> p = price(mem, q);
		List<Map<String, Object>> items = (List<Map<String, Object>>) p.remove("items"), lines = new ArrayList<>();
		int count = 0;
		for (Map<String, Object> it : items) {
			Map<String, Object> sku = sku(s(it, "pdt_id")), g = goods(s(it, "g_id"));
			int n = i(s(it, "nums"));
			if (!onSale(g))
				throw new Refuse(s(g, "g_name") + "已下架");
			if (n > i(s(sku, "quantity")))
				throw new Refuse(s(g, "g_name") + "库存不足");
			if (!s(it, "type").isEmpty()) {
				Map<String, Object> promo = promotion(s(it, "type"), s(it, "type_id"));
				String pre = pre(s(it, "type"));
				int limit = "gp".equals(pre) ? i(s(promo, "gp_per_number")) : 1, number = i(s(promo, pre + "_number"));
				if (!running(promo, pre))
					throw new Refuse("活动未开始或已结束");
				if (number > 0 && i(s(promo, pre + "_now_number")) + n > number)
					throw new Refuse("活动商品已抢光");
				if (limit > 0 && n > limit)
					throw new Refuse("超出每人限购数量");
			}
			lines.add(m("g_id", s(g, "g_id"), "pdt_id", s(sku, "sku_id"), "g_picture", s(g, "g_picture"), "oi_g_name", s(g, "g_name"),
					"oi_price", s(it, "price"), "oi_nums", String.valueOf(n), "oi_ship_status", "0",
					"is_have_comment", "0", "type", s(it, "type"), "type_id", s(it, "type_id"), "fc_id", s(it, "fc_id")));
			count += n;
		}
		Map<String, Object> lt = find("logistics", "lt_id", q.get("lt_id"));
		Map<String, Object> o = m("o_id", nextId("orders", "o_id", 1001), "m_id", s(mem, "m_id"), "o_create_time", now(), "o_status", "1",
				"o_pay_status", "0", "o_payment", s(pay, "pc_id"), "payment_name", s(pay, "pc_custom_name"), "goods_num", String.valueOf(count),
				"o_receiver_name", s(a, "ra_name"), "o_receiver_mobile", s(a, "ra_mobile_phone"), "o_receiver_state", region(s(a, "province_id")),
				"o_receiver_city", region(s(a, "city_id")), "o_receiver_county", region(s(a, "district_id")), "o_receiver_address", s(a, "ra_detail"),
				"shop_name", setting("shop_name"), "od_logi_name", s(lt, "lc_name"), "od_logi_no", "", "deliver_status", "未发货",
				"refund_status", "", "refund_goods_status", "", "csn", q.getOrDefault("csn", ""), "goods_data", lines);
		o.putAll(p);
		book(o, true);
		for (Map<String, Object> line : lines) // the ordered cart lines go
			if (s(line, "type").isEmpty())
				cartOf(mem).remove(cartLine(cartOf(mem), s(line, "pdt_id"), s(line, "fc_id")));
		list("orders").add(o);
		return ok("Order_confirm_response", m("po_id", s(o, "o_id"), "total_sale_price", s(o, "o_all_price"), "payment", s(pay, "pc_custom_name"),
				"payment_id", s(pay, "pc_id")));
	}

	/** An order takes its goods from stock and promotions, its points and its coupon; cancelled (take false), gives them back. */
	private void book(Map<String, Object> o, boolean take) {
		int sign = take ? 1 : -1;
		for (Map<String, Object> line : items(o)) {
			int n = sign * i(s(line, "oi_nums"));
			Map<String, Object> sku = sku(s(line, "pdt_id"));
			sku.put("quantity", String.valueOf(i(s(sku, "quantity")) - n));
			if (!s(line, "type").isEmpty()) {
				Map<String, Object> promo = promotion(s(line, "type"), s(line, "type_id"));
				String key = pre(s(line, "type")) + "_now_number";
				promo.put(key, String.valueOf(i(s(promo, key)) + n));
			}
		}
		points(member(s(o, "m_id")), -sign * i(s(o, "o_freeze_point")), take ? "2" : "4");
		if (!s(o, "csn").isEmpty())
			find("member_coupons", "c_sn", s(o, "csn")).put("c_is_use", take ? "1" : "0");
	}

	private void points(Map<String, Object> mem, int change, String type) {
		if (change == 0)
			return;
		mem.put("total_point", String.valueOf(i(s(mem, "total_point")) + change));
		list("point_logs").add(m("m_id", s(mem, "m_id"), "type", type, "u_create", now(), "consume_point", String.valueOf(Math.max(0, -change)),
				"reward_point", String.valueOf(Math.max(0, change))));
	}

	// ------------------------------------------------------------------ orders

	private List<Map<String, Object>> items(Map<String, Object> o) {
		return (List<Map<String, Object>>) o.get("goods_data");
	}

	private Map<String, Object> order(Map<String, String> q) {
		Map<String, Object> mem = member(q.get("m_id"));
		Map<String, Object> o = find("orders", "o_id", q.getOrDefault("o_id", ""));
		if (o == null || !s(mem, "m_id").equals(s(o, "m_id")))
			throw new Refuse("订单不存在");
		return o;
	}

	/** The order as the app reads it: is_refund 1 = refund (paid, unshipped), 2 = return (shipped). */
	private Map<String, Object> view(Map<String, Object> o) {
		Map<String, Object> v = new LinkedHashMap<>(o);
		boolean applied = find("refunds", "o_id", s(o, "o_id")) != null, paid = "1".equals(s(o, "o_pay_status"));
		boolean shipped = "2".equals(s(items(o).get(0), "oi_ship_status"));
		v.put("is_refund", applied || !paid || "2".equals(s(o, "o_status")) ? "0" : shipped ? "2" : "1");
		return v;
	}

	/** status "0" all, "1" cancelled, "2" awaiting payment. */
	private String orders(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id"));
		String status = q.getOrDefault("status", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : list("orders"))
			if (s(mem, "m_id").equals(s(o, "m_id")) && ("1".equals(status) ? "2".equals(s(o, "o_status"))
					: !"2".equals(status) || "1".equals(s(o, "o_status")) && "0".equals(s(o, "o_pay_status"))))
				rows.add(0, view(o));
		return ok("Order_list_response", page(rows, q.get("page"), q.get("pagesize"), 0));
	}

	private String cancel(Map<String, String> q) throws IOException {
		Map<String, Object> o = order(q);
		if (!"1".equals(s(o, "o_status")) || !"0".equals(s(o, "o_pay_status")))
			throw new Refuse("该订单不能取消");
		o.put("o_status", "2");
		book(o, false);
		return ok("Trade_close_response", "success");
	}

	private String receipt(Map<String, String> q) throws IOException {
		Map<String, Object> o = order(q);
		if (!"1".equals(s(o, "o_status")) || !"1".equals(s(o, "o_pay_status")) || !"2".equals(s(items(o).get(0), "oi_ship_status")))
			throw new Refuse("该订单不能确认收货");
		o.put("o_status", "5");
		o.put("deliver_status", "已签收");
		points(member(s(o, "m_id")), i(s(o, "o_all_price")), "1");
		return ok("Order_receipt_response", "success");
	}

	/** The billing page: it takes no money; the link back names the order for the call-back. */
	private String payParams(Map<String, String> q) throws IOException {
		q.put("o_id", q.getOrDefault("oid", ""));
		Map<String, Object> o = order(q);
		if ("2".equals(s(o, "o_status")))
			throw new Refuse("订单已取消");
		if ("预存款".equals(s(o, "payment_name")) && "0".equals(s(o, "o_pay_status"))) { // the member's own balance pays
			Map<String, Object> mem = member(s(o, "m_id"));
			double balance = d(s(mem, "m_balance")), total = d(s(o, "o_all_price"));
			if (balance < total)
				throw new Refuse("预存款余额不足");
			mem.put("m_balance", money(balance - total));
			o.put("o_pay_status", "1");
			list("amount_logs").add(m("name", s(mem, "m_name"), "money", money(-total), "type_code", "2", "tradeno", "XF" + s(o, "o_id"),
					"djbh", "D" + s(o, "o_id"), "create_time", now()));
		}
		if ("1".equals(s(o, "o_pay_status")))
			return ok("Order_pay_response", "DEPOSIT success");
		return ok("Order_pay_response", "<html><head><meta name='viewport' content='width=device-width'></head><body><h3>订单" + s(o, "o_id")
				+ " ￥" + s(o, "o_all_price") + "</h3><p>支付方式：" + s(o, "payment_name") + "</p>"
				+ "<a href='http://www.shop.example/Ucenter/Payment/synPayReturn?o_id=" + s(o, "o_id") + "'>完成支付</a></body></html>");
	}

	private String payCallBack(Map<String, String> q) throws IOException {
		q.put("o_id", q.getOrDefault("bankback", "").replaceFirst("^o_id=", ""));
		Map<String, Object> o = order(q);
		return ok("Order_pay_callback_response", m("orderStatus", "1".equals(s(o, "o_pay_status")) ? "success" : "fail"));
	}

	// ------------------------------------------------------------------ after-sale

	private String refundApply(Map<String, String> q) throws IOException {
		Map<String, Object> o = order(q), mem = member(q.get("m_id"));
		if (!"1".equals(s(o, "o_pay_status")) || "2".equals(s(o, "o_status")))
			throw new Refuse("订单未支付，不能申请售后");
		if (find("refunds", "o_id", s(o, "o_id")) != null)
			throw new Refuse("该订单已申请售后");
		double money = d(q.getOrDefault("application_money", ""));
		if (money <= 0 || money > d(s(o, "o_all_price")))
			throw new Refuse("退款金额不正确");
		boolean goodsBack = "1".equals(q.get("th_radio"));
		String[] nums = q.getOrDefault("inputNum", "").split(",");
		List<Map<String, Object>> info = new ArrayList<>();
		for (int k = 0; k < items(o).size(); k++) {
			Map<String, Object> it = items(o).get(k);
			info.add(m("g_id", s(it, "g_id"), "pdt_id", s(it, "pdt_id"), "oi_price", s(it, "oi_price"),
					"refund_num", k < nums.length && i(nums[k]) > 0 ? nums[k] : s(it, "oi_nums"), "oi_pic", s(it, "g_picture"), "oi_g_name", s(it, "oi_g_name")));
		}
		String id = nextId("refunds", "or_id");
		Map<String, Object> r = m("or_id", id, "o_id", s(o, "o_id"), "m_id", s(mem, "m_id"), "m_name", s(mem, "m_name"),
				"or_return_sn", "TH" + s(o, "o_id") + id, "or_create_time", now(), "or_update_time", now(), "or_reason", q.getOrDefault("ary_reason", ""),
				"or_money", money(money), "or_buyer_memo", q.getOrDefault("or_buyer_memo", ""), "or_seller_memo", "",
				"or_picture", q.getOrDefault("or_picture", ""),
				"refund_status", goodsBack ? "" : "退款申请中", "refund_goods_status", goodsBack ? "退货申请中" : "", "goods_info", info);
		list("refunds").add(r);
		o.put("refund_status", s(r, "refund_status"));
		o.put("refund_goods_status", s(r, "refund_goods_status"));
		return ok("Refunds_apply_response", "SUCCESS");
	}

	private String refunds(Map<String, String> q) throws IOException {
		String m_id = s(member(q.get("m_id")), "m_id");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list("refunds"))
			if (m_id.equals(s(r, "m_id")))
				rows.add(0, r);
		rows = page(rows, q.get("page"), q.get("pagesize"), 1);
		if (rows.isEmpty())
			throw new Refuse("获取售后列表失败或还没有售后信息");
		return ok("Refunds_list_response", m("lists", m("list", rows)));
	}

	// ------------------------------------------------------------------ messages, favourites, coupons, content

	/** is_look "0" all, "1" read, "-1" unread. */
	private List<Map<String, Object>> messages(String m_id, String isLook) {
		String look = "1".equals(isLook) ? "1" : "-1".equals(isLook) ? "0" : null, mine = s(member(m_id), "m_id");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> msg : list("messages"))
			if (mine.equals(s(msg, "m_id")) && (look == null || look.equals(s(msg, "rsl_is_look"))))
				rows.add(0, msg);
		return rows;
	}

	private String messageList(Map<String, String> q) throws IOException {
		int p = i(q.getOrDefault("page", ""));
		return ok("Message_list_response", page(messages(q.get("m_id"), q.getOrDefault("is_look", "0")), String.valueOf(Math.max(p - 1, 0)), q.get("pagesize"), 0));
	}

	private String messageRead(Map<String, String> q) throws IOException {
		Map<String, Object> msg = find("messages", "sl_id", q.getOrDefault("sl_id", ""));
		if (msg == null || !s(member(q.get("m_id")), "m_id").equals(s(msg, "m_id")))
			throw new Refuse("消息不存在");
		msg.put("rsl_is_look", "1");
		return ok("Message_read_response", m("status", "success"));
	}

	private String collect(Map<String, String> q, boolean add) throws IOException {
		String m_id = s(member(q.get("m_id")), "m_id"), g_id = q.getOrDefault("g_id", "");
		if (goods(g_id) == null)
			throw new Refuse("商品不存在");
		Map<String, Object> had = null;
		for (Map<String, Object> c : list("collects"))
			if (m_id.equals(s(c, "m_id")) && g_id.equals(s(c, "g_id")))
				had = c;
		if (add && had != null)
			throw new Refuse("该商品已收藏");
		if (!add && had == null)
			throw new Refuse("该商品未收藏");
		if (add)
			list("collects").add(m("m_id", m_id, "g_id", g_id));
		else
			list("collects").remove(had);
		return ok(add ? "item_collect_add_response" : "item_collect_delete_response", m("status", "true"));
	}

	private String collects(Map<String, String> q) throws IOException {
		String m_id = s(member(q.get("m_id")), "m_id");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : list("collects"))
			if (m_id.equals(s(c, "m_id"))) {
				Map<String, Object> g = goods(s(c, "g_id"));
				int fans = 0;
				for (Map<String, Object> other : list("collects"))
					if (s(c, "g_id").equals(s(other, "g_id")))
						fans++;
				rows.add(0, m("g_id", s(g, "g_id"), "g_name", s(g, "g_name"), "g_picture", s(g, "g_picture"), "g_price", s(g, "g_price"),
						"g_sn", s(g, "g_sn"), "nums", String.valueOf(fans)));
			}
		return ok("Collects_list_response", m("lists", m("list", page(rows, q.get("page"), q.get("pagesize"), 1))));
	}

	private String claimableCoupons(String m_id) throws IOException {
		List<Map<String, Object>> zk = new ArrayList<>(), xj = new ArrayList<>();
		for (Map<String, Object> def : list("coupons")) {
			if (now().compareTo(s(def, "c_end_time")) > 0)
				continue;
			Map<String, Object> mine = null;
			for (Map<String, Object> h : held(m_id))
				if (s(def, "c_name").equals(s(h, "c_name")))
					mine = h;
			("1".equals(s(def, "c_type")) ? zk : xj).add(couponRow(def, mine));
		}
		return ok(null, m("zkList", zk, "xjList", xj));
	}

	private String claimCoupon(Map<String, String> q) throws IOException {
		Map<String, Object> mem = member(q.get("m_id")), def = couponDef(q.getOrDefault("cname", ""));
		if (now().compareTo(s(def, "c_end_time")) > 0)
			throw new Refuse("优惠券已过期");
		for (Map<String, Object> h : held(s(mem, "m_id")))
			if (s(def, "c_name").equals(s(h, "c_name")))
				throw new Refuse("您已领取过该优惠券");
		list("member_coupons").add(m("c_sn", String.format("CS%04d", list("member_coupons").size() + 1), "m_id", s(mem, "m_id"),
				"c_name", s(def, "c_name"), "c_is_use", "0"));
		return ok(null, m("status", "1", "message", "领取成功"));
	}

	private String myCoupons(Map<String, String> q) throws IOException {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> h : held(s(member(q.get("m_id")), "m_id")))
			rows.add(0, couponRow(couponDef(s(h, "c_name")), h));
		return ok(null, m("list", page(rows, q.get("p"), q.get("page_size"), 1)));
	}

	private String redbags(Map<String, String> q) throws IOException {
		String m_id = s(member(q.get("m_id")), "m_id");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : list("redbags"))
			if (m_id.equals(s(r, "m_id")))
				rows.add(r);
		return ok(null, m("lists", m("list", page(rows, q.get("page"), q.get("pagesize"), 1))));
	}

	/** A page of articles, newest first, or (condition "aid=n") one article with its content. */
	private String articles(Map<String, String> q) throws IOException {
		String cond = q.getOrDefault("condition", ""), aid = cond.startsWith("aid=") ? cond.substring(4) : null;
		List<Map<String, Object>> all = new ArrayList<>(list("articles"));
		all.sort((a, b) -> s(b, "create_time").compareTo(s(a, "create_time")));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : aid != null ? all : page(all, q.get("page_no"), q.get("page_size"), 1))
			if (aid == null)
				rows.add(m("a_id", s(a, "aid"), "a_title", s(a, "title")));
			else if (aid.equals(s(a, "aid")))
				rows.add(m("a_id", s(a, "aid"), "a_title", s(a, "title"), "a_content", s(a, "content")));
		if (rows.isEmpty())
			throw new Refuse("查询数据为空");
		return ok(null, m("member_list", m("member", rows)));
	}

	/** The version check: the latest app record, as sys.CheckAppVersion reads it. */
	private String version() throws IOException {
		return ok(null, m("code", "SUCCEED", "data", db.get("version")));
	}

	// ------------------------------------------------------------------ state helpers

	private List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) db.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	private Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> row : list(table))
			if (s(row, key).equals(value))
				return row;
		return null;
	}

	private Map<String, Object> member(String m_id) {
		Map<String, Object> mem = find("members", "m_id", m_id);
		if (mem == null)
			throw new Refuse("会员不存在，请重新登录");
		return mem;
	}

	private String setting(String key) {
		return s((Map<String, Object>) db.get("settings"), key);
	}

	private String nextId(String table, String key) {
		return nextId(table, key, 1);
	}

	private String nextId(String table, String key, int first) {
		long max = first - 1;
		for (Map<String, Object> row : list(table))
			max = Math.max(max, (long) d(s(row, key)));
		return String.valueOf(max + 1);
	}

	/** Seed values: "{base}" becomes this server's address, "@now+2h" / "@now-30d" a time from now. */
	private Object resolve(Object o) {
		if (o instanceof Map)
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet())
				e.setValue(resolve(e.getValue()));
		else if (o instanceof List)
			((List<Object>) o).replaceAll(this::resolve);
		else if (o instanceof String && ((String) o).startsWith("@now")) {
			String t = (String) o;
			long n = Long.parseLong(t.substring(4, t.length() - 1));
			LocalDateTime when = t.endsWith("d") ? LocalDateTime.now().plusDays(n) : LocalDateTime.now().plusHours(n);
			return when.format(TIME);
		} else if (o instanceof String)
			return ((String) o).replace("{base}", base);
		return o;
	}

	private static <T> List<T> page(List<T> rows, String page, String size, int first) {
		int n = i(size) > 0 ? i(size) : 10, from = Math.max(i(page) - first, 0) * n;
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + n)));
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2)
			map.put((String) kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
		return map;
	}

	private static String s(Map<String, Object> row, String key) {
		Object v = row == null ? null : row.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static int i(String v) {
		return (int) d(v);
	}

	private static double d(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}
}
