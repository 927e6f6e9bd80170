// Stand-in for the park server, which can't be had: its data (loaded fresh from parkdata.json at each
// start, then kept in memory) and the work behind every endpoint the app calls.
package com.prirazo.dlpark.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.DoubleConsumer;

class Store {

    record Reply(int code, String msg, Object data) {}

    interface Api {
        Reply call(User u, JsonObject q);
    }

    static class Refuse extends RuntimeException {
        Refuse(String msg) {
            super(msg, null, false, false);
        }
    }

    static class Rule { int FreeMinutes, FirstMinutes, UnitMinutes; double FirstPrice, UnitPrice, DayCap; }
    static class Strategy extends Rule { int Id; String Name; }
    static class Section { String Code, Name, AreaName, Address; int StrategyId; List<String> Berths = new ArrayList<>(); }
    static class CarPark extends Rule { String ParkCode, ParkingName, Address; int TotalBerth, UsedBerth; }
    static class City { int MinUnit; }
    static class Coupon {
        int Id, Kind, UseType, PaymentType, IsPDA, AppeType;
        String Amount, FSMoney, EffTime, FailureTime, AvailableTimeStart, AvailableTimeEnd, ParkingNames;
        boolean Used;
    }
    static class Title { int TitleId, TitleType; String TitleName, TaxpayerNumber, BusinessAddress = "", BankAccount = "", PhoneNumber = ""; }
    static class Invoice {
        String EInvoiceCode, EMail, TitleName, TaxpayerNumber, InvoicePrice, Applytime;
        int OrderStatus, TitleType, ApplyAgo;
        List<String> Orders = new ArrayList<>();
    }
    static class User {
        String MobilePhone, Password, ImageUrl = "";
        int PayPswState;
        double Amount;
        List<String> Cars = new ArrayList<>();
        List<Coupon> Coupons = new ArrayList<>();
        List<Title> Titles = new ArrayList<>();
        List<Invoice> Invoices = new ArrayList<>();
    }
    static class Renewal { int Ago, Minutes; long Time; double Price; }
    static class Order {
        int Id, StartAgo, EndAgo, ApplyMinutes;
        String OrderCode, Kind, Phone, PlateNumber, BerthCode, ParkCode, Status, Invoice;
        long Start, End;
        double ActualPrice, Discount;
        boolean VoucherUsed;
        List<Renewal> Renewals = new ArrayList<>();
    }
    static class Payment { String PayTime, PayPrice, PayWay; }
    static class Arrears {
        int Id, StartAgo, EndAgo, PaiedAgo;
        String ArrearsOrderCode, BargainOrderCode, Phone, PaidBy, PlateNumber, BerthCode;
        long Start, End, PaidTime;
        boolean Running, Paid, VoucherUsed;
        double Price, Paied;
        List<Payment> Payments = new ArrayList<>();
    }
    static class Data {
        City City;
        String WxAppId, WxMchId, PayKey, AliAppId;
        List<Strategy> Strategies = new ArrayList<>();
        List<Section> Sections = new ArrayList<>();
        List<CarPark> CarParks = new ArrayList<>();
        List<User> Users = new ArrayList<>();
        List<Order> Orders = new ArrayList<>();
        List<Arrears> Arrears = new ArrayList<>();
    }

    private final Data d;
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Api> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int orderSeq, arrearsSeq, titleSeq, codeSeq;

    Store() {
        d = new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("/parkdata.json"),
                StandardCharsets.UTF_8), Data.class);
        long now = System.currentTimeMillis();
        for (Order o : d.Orders) {
            o.Id = ++orderSeq;
            o.Start = now - o.StartAgo * 60000L;
            o.End = o.EndAgo > 0 ? now - o.EndAgo * 60000L : "pre".equals(o.Kind) ? o.Start + o.ApplyMinutes * 60000L : 0;
            for (Renewal r : o.Renewals) {
                r.Time = now - r.Ago * 60000L;
            }
        }
        for (Arrears a : d.Arrears) {
            a.Id = ++arrearsSeq;
            a.Start = now - a.StartAgo * 60000L;
            a.End = a.Running ? 0 : now - a.EndAgo * 60000L;
            if (a.Paied > 0) {
                Payment p = new Payment();
                p.PayTime = time(now - a.PaiedAgo * 60000L);
                p.PayPrice = money(a.Paied);
                p.PayWay = "现场收费";
                a.Payments.add(p);
            }
        }
        for (User u : d.Users) {
            for (Invoice i : u.Invoices) {
                i.Applytime = time(now - i.ApplyAgo * 60000L);
            }
            for (Title t : u.Titles) {
                titleSeq = Math.max(titleSeq, t.TitleId);
            }
        }
        routes.put("/api/Users/Login", this::login);
        routes.put("/api/Users/Logout", this::logout);
        routes.put("/api/Users/ModifyPassword", this::modifyPassword);
        routes.put("/api/Accounts/Amount", (u, q) -> ok(map("Amount", round(u.Amount))));
        routes.put("/api/Accounts/Recharge", this::recharge);
        routes.put("/api/Cars/List", this::carsList);
        routes.put("/api/Cars/Add", this::carsAdd);
        routes.put("/api/Parkings/GetParkingList", this::parkingList);
        routes.put("/api/Parkings/GetVoucherInfo", this::voucherInfo);
        routes.put("/api/Parkings/CheckVoucherUse", this::checkVoucherUse);
        routes.put("/api/Transaction/Parking", this::parking);
        routes.put("/api/Transaction/BerthStatus", this::berthStatus);
        routes.put("/api/Transaction/GetParkPrice", this::parkPrice);
        routes.put("/api/Transaction/ParkApply", this::parkApply);
        routes.put("/api/Transaction/RenewApply", this::renewApply);
        routes.put("/api/Transaction/ParkLastApply", this::parkLastApply);
        routes.put("/api/Transaction/OrderHaveArrears", this::orderHaveArrears);
        routes.put("/api/Transaction/ArrearsLastPay", this::arrearsPay);
        routes.put("/api/Transaction/ArrearsPay", this::arrearsPay);
        routes.put("/api/Transaction/NoApplyArrearspay", this::noApplyArrearsPay);
        routes.put("/api/Transaction/NoApplyArrearsPayMany", this::noApplyArrearsPayMany);
        routes.put("/api/Transaction/GetArrearsList", this::arrearsList);
        routes.put("/api/Transaction/GetNoApplyArrearsListDetail", this::noApplyArrearsList);
        routes.put("/api/Transaction/OrderRecord", this::orderRecord);
        routes.put("/api/UserParkingPay/ParkingPayNotice", this::parkingPayNotice);
        routes.put("/api/Invoice/InvoiceTitleList", (u, q) -> ok(map("Items", u.Titles)));
        routes.put("/api/Invoice/InvoiceTitleManage", this::titleManage);
        routes.put("/api/Invoice/GetEInvoiceOrderList", this::invoiceOrderList);
        routes.put("/api/Invoice/EInvoiceApply", this::invoiceApply);
        routes.put("/api/Invoice/EInvoiceHistory", this::invoiceHistory);
        routes.put("/api/Invoice/EInvoiceDetail", this::invoiceDetail);
        routes.put("/api/Invoice/EInvoiceSendEmail", this::invoiceSendEmail);
    }

    Api api(String path) {
        Api api = routes.get(path);
        return api == null ? null : (u, q) -> {
            tick();
            return api.call(u, q);
        };
    }

    User session(String token) {
        return sessions.get(token);
    }

    // prepaid orders whose bought time is over are finished
    private void tick() {
        long now = System.currentTimeMillis();
        for (Order o : d.Orders) {
            long end = o.Start + o.ApplyMinutes * 60000L;
            if ("pre".equals(o.Kind) && "running".equals(o.Status) && end <= now) {
                o.Status = "done";
                o.End = end;
            }
        }
    }

    // ---- users, account, cars

    private Reply login(User none, JsonObject q) {
        User u = null;
        for (User x : d.Users) {
            if (x.MobilePhone.equals(str(q, "MobilePhone").trim())) {
                u = x;
            }
        }
        if (u == null) {
            throw new Refuse("用户不存在");
        }
        if (!u.Password.equals(str(q, "Password"))) {
            throw new Refuse("密码错误");
        }
        String token = hex(16);
        sessions.put(token, u);
        return ok(map("MobilePhone", u.MobilePhone, "AccessToken", token, "PayPswState", u.PayPswState, "ImageUrl", u.ImageUrl));
    }

    private Reply logout(User u, JsonObject q) {
        sessions.remove(str(q, "AccessToken"));
        return new Reply(0, "退出成功", null);
    }

    private Reply modifyPassword(User u, JsonObject q) {
        if (!u.Password.equals(str(q, "OldPassword"))) {
            throw new Refuse("原密码错误");
        }
        if (str(q, "NewPassword").isEmpty()) {
            throw new Refuse("请输入新密码");
        }
        u.Password = str(q, "NewPassword");
        return ok(null);
    }

    private Reply recharge(User u, JsonObject q) {
        double price = num(q, "PayPrice");
        if (price <= 0) {
            throw new Refuse("请输入充值金额");
        }
        if (integer(q, "paytype") == 1) {
            throw new Refuse("不支持的支付方式");
        }
        return ok(charge(u, q, price, code("CZ"), "账户充值", null));
    }

    private List<Object> cars(User u) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < u.Cars.size(); i++) {
            items.add(map("CarNo", u.Cars.get(i), "Bind", i == 0 ? 1 : 0));
        }
        return items;
    }

    private Reply carsList(User u, JsonObject q) {
        return u.Cars.isEmpty() ? new Reply(4, "暂无车辆", map("Items", cars(u))) : ok(map("Items", cars(u)));
    }

    private Reply carsAdd(User u, JsonObject q) {
        String plate = str(q, "PlateNumber").trim().toUpperCase(Locale.ROOT);
        if (plate.isEmpty()) {
            throw new Refuse("请输入车牌号");
        }
        if (u.Cars.contains(plate)) {
            throw new Refuse("车牌已存在");
        }
        u.Cars.add(plate);
        return ok(map("Items", cars(u)));
    }

    // ---- places and prices

    private Section section(String berth) {
        for (Section s : d.Sections) {
            if (s.Berths.contains(berth)) {
                return s;
            }
        }
        return null;
    }

    private Strategy strategy(Section s) {
        for (Strategy st : d.Strategies) {
            if (st.Id == s.StrategyId) {
                return st;
            }
        }
        throw new Refuse("收费策略不存在");
    }

    private CarPark carPark(String code) {
        for (CarPark p : d.CarParks) {
            if (p.ParkCode.equals(code)) {
                return p;
            }
        }
        throw new Refuse("停车场不存在");
    }

    private Rule rule(Order o) {
        return "lot".equals(o.Kind) ? carPark(o.ParkCode) : strategy(section(o.BerthCode));
    }

    static double price(Rule r, int minutes, boolean free) {
        if (minutes <= 0 || (free && minutes <= r.FreeMinutes)) {
            return 0;
        }
        int rest = minutes % 1440;
        double p = 0;
        if (rest > 0) {
            p = r.FirstPrice;
            if (rest > r.FirstMinutes) {
                p += Math.ceil((rest - r.FirstMinutes) / (double) r.UnitMinutes) * r.UnitPrice;
            }
            p = Math.min(p, r.DayCap);
        }
        return round(minutes / 1440 * r.DayCap + p);
    }

    private static String priceDesc(Rule r) {
        return String.format(Locale.ROOT, "首%d分钟%.2f元，之后每%d分钟%.2f元，%d分钟内免费，每日封顶%.2f元",
                r.FirstMinutes, r.FirstPrice, r.UnitMinutes, r.UnitPrice, r.FreeMinutes, r.DayCap);
    }

    private boolean occupied(String berth) {
        for (Order o : d.Orders) {
            if ("running".equals(o.Status) && berth.equals(o.BerthCode)) {
                return true;
            }
        }
        for (Arrears a : d.Arrears) {
            if (a.Running && !a.Paid && berth.equals(a.BerthCode)) {
                return true;
            }
        }
        return false;
    }

    private boolean plateBusy(String plate) {
        for (Order o : d.Orders) {
            if ("running".equals(o.Status) && plate.equals(o.PlateNumber)) {
                return true;
            }
        }
        for (Arrears a : d.Arrears) {
            if (a.Running && !a.Paid && plate.equals(a.PlateNumber)) {
                return true;
            }
        }
        return false;
    }

    private Reply parkingList(User u, JsonObject q) {
        String key = str(q, "ParkingName").trim();
        List<Object> items = new ArrayList<>();
        for (CarPark p : d.CarParks) {
            if (p.ParkingName.contains(key) || p.Address.contains(key)) {
                int busy = 0;
                for (Order o : d.Orders) {
                    busy += "running".equals(o.Status) && p.ParkCode.equals(o.ParkCode) ? 1 : 0;
                }
                items.add(map("ParkCode", p.ParkCode, "ParkingName", p.ParkingName, "Address", p.Address,
                        "TotalBerth", p.TotalBerth, "FreeBerth", Math.max(0, p.TotalBerth - p.UsedBerth - busy),
                        "PriceDesc", priceDesc(p)));
            }
        }
        for (Section s : d.Sections) {
            if (s.Name.contains(key) || s.Address.contains(key)) {
                int free = 0;
                for (String b : s.Berths) {
                    free += occupied(b) ? 0 : 1;
                }
                items.add(map("ParkCode", s.Code, "ParkingName", s.Name, "Address", s.Address,
                        "TotalBerth", s.Berths.size(), "FreeBerth", free, "PriceDesc", strategy(s).Name + "：" + priceDesc(strategy(s))));
            }
        }
        return ok(map("Count", items.size(), "Items", items));
    }

    private Reply berthStatus(User u, JsonObject q) {
        String berth = str(q, "berthcode");
        Section s = section(berth);
        if (s == null) {
            return ok(map("status", "0", "msg", "泊位不存在", "data", null));
        }
        if (occupied(berth)) {
            return ok(map("status", "0", "msg", "该泊位已有车辆停放", "data", null));
        }
        Strategy st = strategy(s);
        return ok(map("status", "1", "msg", "泊位空闲", "data",
                map("pricingStrategyId", st.Id, "sectionName", s.Name, "pricingStrategyName", st.Name)));
    }

    private Order running(User u, String code, String kind) {
        for (Order o : d.Orders) {
            if (o.OrderCode.equals(code) && kind.equals(o.Kind) && "running".equals(o.Status)
                    && (u.MobilePhone.equals(o.Phone) || o.Phone == null && u.Cars.contains(o.PlateNumber))) {
                return o;
            }
        }
        throw new Refuse("订单不存在或已结束");
    }

    private Reply parkPrice(User u, JsonObject q) {
        Section s = section(str(q, "berthcode"));
        if (s == null) {
            throw new Refuse("泊位不存在");
        }
        int t = integer(q, "parktimes");
        double p = price(strategy(s), t, false);
        if (!str(q, "ordercode").isEmpty()) {
            Order o = running(u, str(q, "ordercode"), "pre");
            p = price(strategy(s), o.ApplyMinutes + t, false) - price(strategy(s), o.ApplyMinutes, false);
        }
        return ok(map("data", map("price", round(p))));
    }

    // ---- orders

    private Order newOrder(User u, String kind, String plate, String berth) {
        Order o = new Order();
        o.Id = ++orderSeq;
        o.Kind = kind;
        o.OrderCode = code("pre".equals(kind) ? "YF" : "HF");
        o.Phone = u.MobilePhone;
        o.PlateNumber = plate;
        o.BerthCode = berth;
        o.Start = System.currentTimeMillis();
        return o;
    }

    private String refuseBerth(String berth, String plate) {
        if (section(berth) == null) {
            return "泊位不存在";
        } else if (occupied(berth)) {
            return "该泊位已有车辆停放";
        } else if (plate.isEmpty()) {
            return "请选择车牌";
        } else if (plateBusy(plate)) {
            return "该车辆已有进行中的订单";
        }
        return null;
    }

    private Reply parkApply(User u, JsonObject q) {
        String berth = str(q, "berthcode"), plate = str(q, "PlateNumber").trim();
        String why = refuseBerth(berth, plate);
        if (why != null) {
            throw new Refuse(why);
        }
        int t = integer(q, "time");
        if (t <= 0) {
            throw new Refuse("请选择停车时长");
        }
        Order o = newOrder(u, "pre", plate, berth);
        o.Status = "unpaid";
        o.ApplyMinutes = t;
        Map<String, Object> data = charge(u, q, price(strategy(section(berth)), t, false), o.OrderCode, "泊位" + berth + "预付停车",
                free -> {
                    o.Status = "running";
                    o.ActualPrice = round(price(strategy(section(berth)), t, false) - free);
                    o.Discount = free;
                    o.VoucherUsed = free > 0;
                });
        d.Orders.add(o);
        data.put("OrderCode", o.OrderCode);
        return ok(data);
    }

    private Reply renewApply(User u, JsonObject q) {
        Order o = running(u, str(q, "ordercode"), "pre");
        int t = integer(q, "time");
        if (t <= 0) {
            throw new Refuse("请选择续费时长");
        }
        Rule r = rule(o);
        double p = round(price(r, o.ApplyMinutes + t, false) - price(r, o.ApplyMinutes, false));
        Map<String, Object> data = charge(u, q, p, o.OrderCode, "泊位" + o.BerthCode + "续费", free -> {
            Renewal n = new Renewal();
            n.Time = System.currentTimeMillis();
            n.Minutes = t;
            n.Price = round(p - free);
            o.Renewals.add(n);
            o.ApplyMinutes += t;
            o.ActualPrice = round(o.ActualPrice + n.Price);
            o.Discount = round(o.Discount + free);
            o.VoucherUsed |= free > 0;
        });
        data.put("OrderCode", o.OrderCode);
        return ok(data);
    }

    private Reply parkLastApply(User u, JsonObject q) {
        String berth = str(q, "berthcode"), plate = str(q, "PlateNumber").trim();
        String why = refuseBerth(berth, plate);
        if (why != null) {
            return ok(map("status", "0", "msg", why));
        }
        Order o = newOrder(u, "post", plate, berth);
        o.Status = "running";
        d.Orders.add(o);
        return ok(map("status", "1", "msg", "申请成功", "OrderCode", o.OrderCode));
    }

    private static int minutes(long from, long to) {
        return (int) Math.max(0, (to - from) / 60000);
    }

    private Reply parking(User u, JsonObject q) {
        String plate = str(q, "PlateNumber").trim();
        Order run = null;
        for (Order o : d.Orders) {
            boolean mine = plate.isEmpty() ? u.Cars.contains(o.PlateNumber) || u.MobilePhone.equals(o.Phone) : plate.equals(o.PlateNumber);
            if (mine && "running".equals(o.Status) && (run == null || o.Start > run.Start)) {
                run = o;
            }
        }
        Arrears ar = null;
        for (Arrears a : d.Arrears) {
            boolean mine = plate.isEmpty() ? u.MobilePhone.equals(a.Phone) : a.Phone != null && plate.equals(a.PlateNumber);
            if (mine && !a.Paid && ar == null) {
                ar = a;
            }
        }
        long now = System.currentTimeMillis();
        Map<String, Object> info = map("IsArrears", ar == null ? 0 : 1, "OrderType", run == null ? 0 : type(run),
                "OrderCode", null, "BargainOrderCode", null, "PlateNumber", plate.isEmpty() ? null : plate, "BerthCode", null,
                "SectionName", null, "ParkingName", null, "StartParkingTime", null, "ParkDuration", 0, "RemainTime", 0,
                "UseStatus", 0, "Price", "0.00", "DiscountCharge", 0.0);
        if (ar != null) {
            info.putAll(map("OrderCode", ar.ArrearsOrderCode, "BargainOrderCode", ar.BargainOrderCode, "PlateNumber", ar.PlateNumber,
                    "BerthCode", ar.BerthCode, "SectionName", section(ar.BerthCode).Name, "StartParkingTime", time(ar.Start),
                    "ParkDuration", arrearsMinutes(ar), "UseStatus", ar.VoucherUsed ? 1 : 0, "Price", money(due(ar))));
        } else if (run != null) {
            boolean lot = "lot".equals(run.Kind);
            info.putAll(map("OrderCode", run.OrderCode, "BargainOrderCode", run.OrderCode, "PlateNumber", run.PlateNumber,
                    "BerthCode", run.BerthCode, "SectionName", lot ? null : section(run.BerthCode).Name,
                    "ParkingName", lot ? carPark(run.ParkCode).ParkingName : section(run.BerthCode).Name,
                    "StartParkingTime", time(run.Start), "ParkDuration", minutes(run.Start, now), "UseStatus", run.VoucherUsed ? 1 : 0,
                    "DiscountCharge", run.Discount));
            if ("pre".equals(run.Kind)) {
                info.put("RemainTime", (int) Math.ceil((run.Start + run.ApplyMinutes * 60000L - now) / 60000.0));
                info.put("Price", money(run.ActualPrice));
            } else {
                info.put("Price", money(price(rule(run), minutes(run.Start, now), true)));
            }
        }
        return ok(map("status", "1", "msg", run == null ? "未停车" : "停车中", "MinUnit", d.City.MinUnit, "data", info));
    }

    private static int type(Order o) {
        return "pre".equals(o.Kind) ? 1 : "post".equals(o.Kind) ? 2 : 4;
    }

    private Reply orderHaveArrears(User u, JsonObject q) {
        String code = str(q, "BargainOrder");
        Order o = null;
        for (Order x : d.Orders) {
            if (x.OrderCode.equals(code) && "post".equals(x.Kind) && u.MobilePhone.equals(x.Phone)) {
                o = x;
            }
        }
        if (o == null || "done".equals(o.Status)) {
            return ok(map("status", "0", "code", "", "msg", o == null ? "订单不存在" : "订单已支付", "data", null));
        }
        if ("running".equals(o.Status)) {
            o.Status = "ended";
            o.End = System.currentTimeMillis();
            Arrears a = new Arrears();
            a.Id = ++arrearsSeq;
            a.ArrearsOrderCode = code("QF");
            a.BargainOrderCode = o.OrderCode;
            a.Phone = u.MobilePhone;
            a.PlateNumber = o.PlateNumber;
            a.BerthCode = o.BerthCode;
            a.Start = o.Start;
            a.End = o.End;
            a.Price = price(rule(o), minutes(o.Start, o.End), true);
            d.Arrears.add(a);
        }
        Arrears a = arrearsOf(o.OrderCode);
        return ok(map("status", "1", "code", "finished", "msg", "订单已结束", "data", map("ArrearsOrderCode", a.ArrearsOrderCode)));
    }

    private Arrears arrearsOf(String bargain) {
        for (Arrears a : d.Arrears) {
            if (bargain.equals(a.BargainOrderCode)) {
                return a;
            }
        }
        return null;
    }

    private Reply parkingPayNotice(User u, JsonObject q) {
        Order o = running(u, str(q, "BargainOrderCode"), "lot");
        long now = System.currentTimeMillis();
        double p = price(rule(o), minutes(o.Start, now), true);
        return ok(charge(u, q, p, o.OrderCode, carPark(o.ParkCode).ParkingName + "停车费", free -> {
            o.Status = "done";
            o.End = now;
            o.Phone = u.MobilePhone;
            o.ActualPrice = round(p - free);
            o.Discount = free;
            o.VoucherUsed = free > 0;
        }));
    }

    // ---- arrears

    private int arrearsMinutes(Arrears a) {
        return minutes(a.Start, a.Running ? System.currentTimeMillis() : a.End);
    }

    private double due(Arrears a) {
        double total = a.Running ? price(strategy(section(a.BerthCode)), arrearsMinutes(a), true) : a.Price;
        return round(Math.max(0, total - a.Paied));
    }

    private Arrears unpaid(String code) {
        for (Arrears a : d.Arrears) {
            if (a.ArrearsOrderCode.equals(code) && !a.Paid) {
                return a;
            }
        }
        throw new Refuse("欠费订单不存在或已缴清");
    }

    private void settle(User u, Arrears a, double free) {
        long now = System.currentTimeMillis();
        if (a.Running) {
            a.Price = price(strategy(section(a.BerthCode)), arrearsMinutes(a), true);
            a.Running = false;
            a.End = now;
        }
        Payment p = new Payment();
        p.PayTime = time(now);
        p.PayPrice = money(free);
        p.PayWay = free > 0 ? "优惠券抵扣" : "免单";
        a.Payments.add(p);
        a.Paied = round(a.Paied + free);
        a.Paid = true;
        a.PaidBy = u.MobilePhone;
        a.PaidTime = now;
        a.VoucherUsed |= free > 0;
        for (Order o : d.Orders) {
            if (o.OrderCode.equals(a.BargainOrderCode) && "ended".equals(o.Status)) {
                o.Status = "done";
                o.Discount = round(o.Discount + free);
                o.VoucherUsed |= free > 0;
            }
        }
    }

    private Reply arrearsPay(User u, JsonObject q) {
        String code = str(q, "ordercode"), bargain = str(q, "bargainordercode");
        Arrears a = null;
        for (Arrears x : d.Arrears) {
            if (!x.Paid && u.MobilePhone.equals(x.Phone)
                    && (code.isEmpty() ? bargain.equals(x.BargainOrderCode) : code.equals(x.ArrearsOrderCode))) {
                a = x;
            }
        }
        if (a == null) {
            throw new Refuse("欠费订单不存在或已缴清");
        }
        Arrears ar = a;
        return ok(charge(u, q, due(a), a.ArrearsOrderCode, "泊位" + a.BerthCode + "欠费补缴", free -> settle(u, ar, free)));
    }

    private Reply noApplyArrearsPay(User u, JsonObject q) {
        Arrears a = unpaid(str(q, "ordercode"));
        return ok(charge(u, q, due(a), a.ArrearsOrderCode, "泊位" + a.BerthCode + "欠费补缴", free -> settle(u, a, free)));
    }

    private Reply noApplyArrearsPayMany(User u, JsonObject q) {
        List<Arrears> list = new ArrayList<>();
        double total = 0;
        for (String c : str(q, "ordercode").split(",")) {
            if (!c.trim().isEmpty()) {
                Arrears a = unpaid(c.trim());
                list.add(a);
                total += due(a);
            }
        }
        if (list.isEmpty()) {
            throw new Refuse("请选择欠费订单");
        }
        return ok(charge(u, q, round(total), code("QF"), list.size() + "笔欠费补缴", free -> {
            for (Arrears a : list) {
                settle(u, a, 0);
            }
        }));
    }

    private Reply arrearsList(User u, JsonObject q) {
        int last = integer(q, "lastID"), size = Math.max(1, integer(q, "pageSize"));
        List<Object> items = new ArrayList<>();
        for (Arrears a : d.Arrears) {
            if (!a.Paid && u.MobilePhone.equals(a.Phone) && a.Id > last && items.size() < size) {
                items.add(map("ArrearsOrderCode", a.ArrearsOrderCode, "BargainOrderCode", a.BargainOrderCode, "PlateNumber", a.PlateNumber,
                        "BerthCode", a.BerthCode, "SectionName", section(a.BerthCode).Name, "StartParkingTime", time(a.Start),
                        "ParkDuration", arrearsMinutes(a), "ArrearsPrice", money(due(a))));
                last = a.Id;
            }
        }
        return items.isEmpty() ? new Reply(4, "暂无欠费", map("Items", items, "lastID", last)) : ok(map("Items", items, "lastID", last));
    }

    private Reply noApplyArrearsList(User u, JsonObject q) {
        String plate = str(q, "PlateNumber").trim();
        List<Arrears> all = new ArrayList<>();
        for (Arrears a : d.Arrears) {
            if (!a.Paid && a.Phone == null && a.PlateNumber.equals(plate)) {
                all.add(a);
            }
        }
        all.sort(Comparator.comparing((Arrears a) -> !a.Running).thenComparing(a -> -a.Start));
        int size = Math.max(1, integer(q, "pageSize")), from = (Math.max(1, integer(q, "pageIndex")) - 1) * size;
        if (all.isEmpty()) {
            return new Reply(4, "暂无欠费", map("Items", new ArrayList<>(), "Count", 0, "totalCount", 0));
        }
        if (from >= all.size()) {
            return new Reply(-1, "没有更多数据", map("Items", new ArrayList<>(), "Count", 0, "totalCount", all.size()));
        }
        List<Object> items = new ArrayList<>();
        for (Arrears a : all.subList(from, Math.min(all.size(), from + size))) {
            Section s = section(a.BerthCode);
            items.add(map("ArrearsOrderCode", a.ArrearsOrderCode, "SectionName", s.Name, "AreaName", s.AreaName, "BerthCode", a.BerthCode,
                    "StartParkingTime", time(a.Start), "EndParkingTime", a.Running ? "" : time(a.End), "ArrearsPrice", money(due(a)),
                    "PaiedPrice", money(a.Paied), "ParkDuration", arrearsMinutes(a), "FineStatus", a.Running ? 1 : 0,
                    "paymentInfos", a.Payments));
        }
        return ok(map("Items", items, "Count", items.size(), "totalCount", all.size()));
    }

    // ---- coupons

    private static int status(Coupon c) {
        return c.Used ? 2 : c.FailureTime.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 ? 0 : 1;
    }

    private Map<String, Object> couponItem(Coupon c) {
        return map(c.Kind == 1 ? "VoucherId" : "VPNMId", c.Id, c.Kind == 1 ? "Amount" : "VPMoney", c.Amount, "FSMoney", c.FSMoney,
                "EffTime", c.EffTime, "FailureTime", c.FailureTime, "AvailableTimeStart", c.AvailableTimeStart,
                "AvailableTimeEnd", c.AvailableTimeEnd, "ParkingNames", c.ParkingNames, "UseType", c.UseType,
                "PaymentType", c.PaymentType, "IsPDA", c.IsPDA, "AppeType", c.AppeType);
    }

    private Reply voucherInfo(User u, JsonObject q) {
        int want = integer(q, "VoucherStatus"), useType = integer(q, "UseType"), payType = integer(q, "PayType");
        int from = integer(q, "lastID"), last = from, size = Math.max(1, integer(q, "pageSize"));
        int[] counts = new int[3];
        List<Object> items = new ArrayList<>(), discounts = new ArrayList<>();
        for (Coupon c : u.Coupons) {
            if ((useType == 2 || c.UseType == 2 || c.UseType == useType) && (payType == 0 || c.PaymentType == 0 || c.PaymentType == payType)) {
                counts[status(c)]++;
                if (status(c) == want && c.Kind == 2 && from == 0) {
                    discounts.add(couponItem(c));
                } else if (status(c) == want && c.Kind == 1 && c.Id > last && items.size() < size) {
                    items.add(couponItem(c));
                    last = c.Id;
                }
            }
        }
        Map<String, Object> data = map("Items", items, "DiscountData", discounts, "AvailableCount", counts[1],
                "UsedCount", counts[2], "DisableCount", counts[0], "lastID", last);
        return items.isEmpty() && discounts.isEmpty() && from > 0 ? new Reply(4, "没有更多优惠券", data) : ok(data);
    }

    private Reply checkVoucherUse(User u, JsonObject q) {
        String code = str(q, "BargainOrderCode");
        boolean used = false;
        for (Order o : d.Orders) {
            used |= o.OrderCode.equals(code) && o.VoucherUsed;
        }
        for (Arrears a : d.Arrears) {
            used |= a.ArrearsOrderCode.equals(code) && a.VoucherUsed;
        }
        return ok(map("UseStatus", used ? 1 : 0));
    }

    private Coupon coupon(User u, JsonObject q, double price) {
        int voucher = integer(q, "VoucherID"), discount = integer(q, "VPNMId");
        if (voucher <= 0 && discount <= 0) {
            return null;
        }
        for (Coupon c : u.Coupons) {
            if (c.Id == (voucher > 0 ? voucher : discount) && c.Kind == (voucher > 0 ? 1 : 2) && status(c) == 1) {
                if (price < Double.parseDouble(c.FSMoney)) {
                    throw new Refuse("未达到优惠券使用条件");
                }
                return c;
            }
        }
        throw new Refuse("优惠券不可用");
    }

    // ---- paying: paytype 1 settles when nothing is left to pay; 2 (WeChat Pay) and 3 (Alipay) answer the
    // prepay order that app would take and leave the order unpaid (billing is not rebuilt)

    private Map<String, Object> charge(User u, JsonObject q, double price, String tradeNo, String subject, DoubleConsumer settle) {
        int payType = integer(q, "paytype");
        Coupon c = settle == null ? null : coupon(u, q, price);
        double free = c == null ? 0 : Math.min(price, Double.parseDouble(c.Amount));
        double due = round(price - free);
        if (payType == 1) {
            if (due > 0) {
                throw new Refuse("还需支付" + money(due) + "元，请选择支付方式");
            }
            if (c != null) {
                c.Used = true;
            }
            settle.accept(free);
            return map("result", null);
        } else if (payType == 2) {
            TreeMap<String, Object> wx = new TreeMap<>(map("appid", d.WxAppId, "partnerid", d.WxMchId,
                    "prepayid", "wx" + digest("MD5", tradeNo + money(due) + hex(8)).substring(0, 30), "package", "Sign=WXPay",
                    "noncestr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            StringBuilder sign = new StringBuilder();
            for (Map.Entry<String, Object> e : wx.entrySet()) {
                sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            wx.put("sign", digest("MD5", sign + "key=" + d.PayKey).toUpperCase(Locale.ROOT));
            return map("result", map("WxResponse", wx));
        } else if (payType == 3) {
            String biz = new Gson().toJson(map("out_trade_no", tradeNo, "total_amount", money(due), "subject", subject,
                    "product_code", "QUICK_MSECURITY_PAY"));
            String content = "app_id=" + d.AliAppId + "&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + enc(time(System.currentTimeMillis())) + "&version=1.0";
            // The sign here is Base64 of a SHA-256 hex digest over the content and PayKey. In
            // Alipay's order strings, sign_type=RSA2 names an RSA signature with SHA-256, which
            // this string is not.
            content += "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", content + d.PayKey).getBytes(StandardCharsets.UTF_8)));
            return map("result", map("AliResponse", map("Content", content)));
        }
        throw new Refuse("不支持的支付方式");
    }

    // ---- order records and invoices

    private Map<String, Object> orderRow(Order o) {
        boolean lot = "lot".equals(o.Kind);
        long end = "running".equals(o.Status) ? System.currentTimeMillis() : o.End;
        double first = o.ActualPrice;
        for (Renewal r : o.Renewals) {
            first -= r.Price;
        }
        return map("OrderCode", o.OrderCode, "BargainOrderType", lot ? 0 : 1, "PayStatus", lot ? 0 : "pre".equals(o.Kind) ? 11 : 31,
                "ParkingName", lot ? carPark(o.ParkCode).ParkingName : section(o.BerthCode).Name, "PlateNumber", o.PlateNumber,
                "BerthCode", lot ? "" : o.BerthCode, "StartParkingTime", time(o.Start), "BerthStartParkingTime", time(o.Start),
                "BerthEndParkingTime", "running".equals(o.Status) ? "" : time(o.End), "ApplyInTime", time(o.Start),
                "ActualDuration", minutes(o.Start, end), "Parktime", minutes(o.Start, end), "ApplyDuration", o.ApplyMinutes,
                "ActualPrice", money(o.ActualPrice), "PayPrice", money(first), "RefundPrice", 0.0);
    }

    private Reply orderRecord(User u, JsonObject q) {
        List<Object[]> rows = new ArrayList<>();
        for (Order o : d.Orders) {
            if (u.MobilePhone.equals(o.Phone) && ("done".equals(o.Status) || "pre".equals(o.Kind) && "running".equals(o.Status))) {
                rows.add(new Object[]{o.Start, orderRow(o)});
                for (Renewal r : o.Renewals) {
                    rows.add(new Object[]{r.Time, map("OrderCode", o.OrderCode, "BargainOrderType", 1, "PayStatus", 12,
                            "ParkingName", section(o.BerthCode).Name, "PlateNumber", o.PlateNumber, "BerthCode", o.BerthCode,
                            "StartParkingTime", time(r.Time), "ApplyInTime", time(r.Time), "ApplyDuration", r.Minutes,
                            "ActualPrice", money(r.Price), "PayPrice", money(r.Price), "RefundPrice", 0.0)});
                }
            }
        }
        for (Arrears a : d.Arrears) {
            if (a.Paid && u.MobilePhone.equals(a.PaidBy)) {
                rows.add(new Object[]{a.PaidTime, map("OrderCode", a.ArrearsOrderCode, "BargainOrderType", 1, "PayStatus", 2,
                        "ParkingName", section(a.BerthCode).Name, "PlateNumber", a.PlateNumber, "BerthCode", a.BerthCode,
                        "StartParkingTime", time(a.Start), "BerthStartParkingTime", time(a.Start), "BerthEndParkingTime", time(a.End),
                        "Parktime", arrearsMinutes(a), "ActualPrice", money(a.Price), "PayPrice", money(a.Paied), "RefundPrice", 0.0)});
            }
        }
        rows.sort(Comparator.comparing(r -> -(Long) r[0]));
        int size = Math.max(1, integer(q, "pageSize")), from = (Math.max(1, integer(q, "pageIndex")) - 1) * size;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            items.add(rows.get(i)[1]);
        }
        Map<String, Object> data = map("Count", rows.size(), "Items", items);
        return items.isEmpty() ? new Reply(4, "暂无订单", data) : ok(data);
    }

    private Reply titleManage(User u, JsonObject q) {
        int type = integer(q, "type");
        if (type == 1) {
            int id = integer(q, "TitleId");
            if (!u.Titles.removeIf(t -> t.TitleId == id)) {
                throw new Refuse("抬头不存在");
            }
            return ok(null);
        } else if (type != 0) {
            throw new Refuse("操作类型错误");
        }
        Title t = new Title();
        t.TitleName = str(q, "TitleName").trim();
        t.TitleType = integer(q, "TitleType");
        t.TaxpayerNumber = str(q, "TaxpayerNumber").trim();
        if (t.TitleName.isEmpty()) {
            throw new Refuse("请输入发票抬头");
        }
        if (t.TitleType == 1 && t.TaxpayerNumber.isEmpty()) {
            throw new Refuse("请输入纳税人识别号");
        }
        t.BusinessAddress = str(q, "BusinessAddress").trim();
        t.BankAccount = str(q, "BankAccount").trim();
        t.PhoneNumber = str(q, "PhoneNumber").trim();
        t.TitleId = ++titleSeq;
        u.Titles.add(t);
        return ok(map("TitleId", t.TitleId));
    }

    private boolean invoiceable(User u, Order o) {
        return u.MobilePhone.equals(o.Phone) && "done".equals(o.Status) && o.ActualPrice > 0 && o.Invoice == null;
    }

    private Reply invoiceOrderList(User u, JsonObject q) {
        int last = integer(q, "LastId"), size = Math.max(1, integer(q, "pagesize"));
        List<Object> items = new ArrayList<>();
        for (Order o : d.Orders) {
            if (invoiceable(u, o) && o.Id > last && items.size() < size) {
                boolean lot = "lot".equals(o.Kind);
                items.add(map("bargainordercode", o.OrderCode, "parkingname", lot ? carPark(o.ParkCode).ParkingName : section(o.BerthCode).Name,
                        "berthcode", lot ? "" : o.BerthCode, "startparkingtime", time(o.Start), "ActualPrice", o.ActualPrice,
                        "DiscountCharge", o.Discount));
                last = o.Id;
            }
        }
        return ok(map("items", items, "LastId", last));
    }

    private Invoice invoice(User u, String code) {
        for (Invoice i : u.Invoices) {
            if (i.EInvoiceCode.equals(code)) {
                return i;
            }
        }
        throw new Refuse("发票不存在");
    }

    private Order order(String code) {
        for (Order o : d.Orders) {
            if (o.OrderCode.equals(code)) {
                return o;
            }
        }
        return null;
    }

    private Reply invoiceApply(User u, JsonObject q) {
        List<Order> orders = new ArrayList<>();
        double total = 0;
        for (String c : str(q, "OrderCodeList").split(",")) {
            if (!c.trim().isEmpty()) {
                Order o = order(c.trim());
                if (o == null || !invoiceable(u, o)) {
                    throw new Refuse("订单" + c.trim() + "不可开票");
                }
                orders.add(o);
                total += o.ActualPrice;
            }
        }
        if (orders.isEmpty()) {
            throw new Refuse("请选择开票订单");
        }
        if (str(q, "TitleName").trim().isEmpty()) {
            throw new Refuse("请选择发票抬头");
        }
        if (str(q, "EMail").trim().isEmpty()) {
            throw new Refuse("请输入邮箱");
        }
        Invoice i = new Invoice();
        i.EInvoiceCode = code("FP");
        i.OrderStatus = 1;
        i.EMail = str(q, "EMail").trim();
        i.TitleName = str(q, "TitleName").trim();
        i.TitleType = integer(q, "TitleType");
        i.TaxpayerNumber = str(q, "TaxpayerNumber").trim();
        i.InvoicePrice = money(total);
        i.Applytime = time(System.currentTimeMillis());
        for (Order o : orders) {
            o.Invoice = i.EInvoiceCode;
            i.Orders.add(o.OrderCode);
        }
        u.Invoices.add(0, i);
        return ok(map("EInvoiceCode", i.EInvoiceCode));
    }

    private Reply invoiceHistory(User u, JsonObject q) {
        List<Object> items = new ArrayList<>();
        for (Invoice i : u.Invoices) {
            items.add(map("EInvoiceCode", i.EInvoiceCode, "OrderStatus", i.OrderStatus, "EMail", i.EMail, "TitleName", i.TitleName,
                    "TitleType", i.TitleType, "TaxpayerNumber", i.TaxpayerNumber, "InvoicePrice", i.InvoicePrice, "Applytime", i.Applytime));
        }
        items.sort(Comparator.comparing(m -> (String) ((Map<?, ?>) m).get("Applytime")).reversed());
        return ok(map("Items", items));
    }

    private Reply invoiceDetail(User u, JsonObject q) {
        List<Object> items = new ArrayList<>();
        for (String c : invoice(u, str(q, "EInvoiceCode")).Orders) {
            items.add(orderRow(order(c)));
        }
        return ok(map("Count", items.size(), "Items", items));
    }

    private Reply invoiceSendEmail(User u, JsonObject q) {
        Invoice i = invoice(u, str(q, "EInvoiceCode"));
        String mail = str(q, "EMail").trim();
        if (mail.isEmpty()) {
            throw new Refuse("请输入邮箱");
        }
        i.EMail = mail;
        return new Reply(0, "邮件发送成功", map());
    }

    // ---- helpers

    private static Reply ok(Object data) {
        return new Reply(0, "成功", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static JsonElement get(JsonObject q, String key) {
        if (q.has(key)) {
            return q.get(key);
        }
        for (String k : q.keySet()) {
            if (k.equalsIgnoreCase(key)) {
                return q.get(k);
            }
        }
        return null;
    }

    static String str(JsonObject q, String key) {
        JsonElement e = get(q, key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject q, String key) {
        String s = str(q, key).trim();
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refuse("参数错误：" + key);
        }
    }

    static int integer(JsonObject q, String key) {
        return (int) num(q, key);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private String code(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++codeSeq % 1000);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
