/*
 * Part of the portal stand-in (see Portal.java): the shop (App_Shopping.aspx) - a small catalogue
 * of categories and products (placeholder image paths), product lists, search with sort and
 * filters, product pages with images and a pincode check, the member's wishlist and cart, delivery
 * addresses with country/state/city, promo codes, checkout by wallet (debits it, shows in the
 * transactions) or cash on delivery, and the member's orders with their tracking. Seeded from
 * data/shop.json.
 */
package portal;

import static portal.Portal.find;
import static portal.Portal.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public final class Shop {

    private static final int PAGE_SIZE = 10;
    private static final String[] CARD = {"ProductID", "ProductName", "ImagePath", "SellingPrice", "ListPrice", "Discount"};

    private final Portal portal;

    private Shop(Portal portal) {
        this.portal = portal;
    }

    static void register(Portal portal) {
        Shop s = new Shop(portal);
        Members m = portal.members;
        portal.action("GetShopping_Home", r -> m.withMember(r, member -> s.home()));
        portal.action("GetShopping_AllFeaturedProduct", r -> m.withMember(r, member ->
                s.page(s.products(p -> "True".equals(str(p, "IsFeatured")), null), r.str("PageID"))));
        portal.action("GetShopping_AllLatestProduct", r -> m.withMember(r, member -> s.page(s.products(
                p -> "True".equals(str(p, "IsLatest")), Comparator.comparing((JsonObject p) -> str(p, "AddDate")).reversed()), r.str("PageID"))));
        portal.action("GetShopping_AllPopularProduct", r -> m.withMember(r, member -> s.page(s.products(
                p -> true, Comparator.comparingInt((JsonObject p) -> p.get("Hits").getAsInt()).reversed()), r.str("PageID"))));
        portal.action("GetShopping_AllProduct", r -> m.withMember(r, member -> s.search(r)));
        portal.action("GetShopping_SubCategory", r -> m.withMember(r, member ->
                Portal.ok("Success", s.where("subCategories", "CategoryID", r.str("CategoryID")))));
        portal.action("GetShopping_SubToSubCategory", r -> m.withMember(r, member ->
                Portal.ok("Success", s.where("subToSubCategories", "SubCategoryID", r.str("SubCategoryID")))));
        portal.action("GetShopping_Filter", r -> m.withMember(r, member -> s.filters(r.str("CategoryID"))));
        portal.action("GetShopping_ProductDescription", r -> m.withMember(r, member -> s.productDetail(r.str("ProductID"))));
        portal.action("GetShopping_ProductImages", r -> m.withMember(r, member -> s.productImages(r.str("ProductID"))));
        portal.action("GetShopping_CheckPincode", r -> m.withMember(r, member -> s.checkPincode(r)));
        portal.action("GetShopping_Wishlist", r -> m.withMember(r, s::wishlist));
        portal.action("Shopping_Wishlist_Add", r -> m.withMember(r, member -> s.addToWishlist(member, r)));
        portal.action("Shopping_Wishlist_Remove", r -> m.withMember(r, member -> s.removeFromWishlist(member, r)));
        portal.action("Shopping_ViewCart", r -> m.withMember(r, s::cart));
        portal.action("Shopping_Cart_Add", r -> m.withMember(r, member -> s.putInCart(member, r, true)));
        portal.action("Shopping_Cart_Update", r -> m.withMember(r, member -> s.putInCart(member, r, false)));
        portal.action("Shopping_Cart_Remove", r -> m.withMember(r, member -> s.removeFromCart(member, r)));
        portal.action("GetShopping_Country", r -> m.withMember(r, member -> Portal.ok("Success", s.list("countries"))));
        portal.action("GetShopping_State", r -> m.withMember(r, member ->
                Portal.ok("Success", s.where("states", "CountryID", r.str("CountryID")))));
        portal.action("GetShopping_City", r -> m.withMember(r, member ->
                Portal.ok("Success", s.where("cities", "StateID", r.str("StateID")))));
        portal.action("GetShopping_Address", r -> m.withMember(r, s::addresses));
        portal.action("Shopping_Address_Add", r -> m.withMember(r, member -> s.saveAddress(member, r, null)));
        portal.action("Shopping_Address_Update", r -> m.withMember(r, member -> {
            JsonObject address = s.address(member, r.str("AddressID"));
            return address == null ? Portal.fail("Address not found") : s.saveAddress(member, r, address);
        }));
        portal.action("Shopping_Address_Delete", r -> m.withMember(r, member -> s.deleteAddress(member, r.str("AddressID"))));
        portal.action("Shopping_Address_SetDefault", r -> m.withMember(r, member -> {
            JsonObject address = s.address(member, r.str("AddressID"));
            if (address == null)
                return Portal.fail("Address not found");
            s.makeDefault(member, address);
            return Portal.ok("Default address changed", null);
        }));
        portal.action("GetShopping_PromoCode", r -> m.withMember(r, member -> Portal.ok("Success", s.list("coupons"))));
        portal.action("Shopping_Checkout", r -> m.withMember(r, member -> s.checkout(member, r)));
        portal.action("GetShopping_MyOrder", r -> m.withMember(r, s::orders));
        portal.action("GetShopping_OrderDetail", r -> m.withMember(r, member -> s.orderDetail(member, r.str("OrderDetailID"))));
        portal.action("GetShopping_PaymentDetail", r -> m.withMember(r, member -> s.paymentDetail(member, r.str("OrderDetailID"))));
    }

    // ---- catalogue ----

    private JsonObject home() {
        JsonObject home = new JsonObject();
        home.add("SlideBannerArray", list("banners"));
        home.add("CategoryArray", list("categories"));
        home.add("TOP8Featured", top(products(p -> "True".equals(str(p, "IsFeatured")), null)));
        home.add("TOP8Latest", top(products(p -> "True".equals(str(p, "IsLatest")),
                Comparator.comparing((JsonObject p) -> str(p, "AddDate")).reversed())));
        home.add("TOP8PopularArray", top(products(p -> true,
                Comparator.comparingInt((JsonObject p) -> p.get("Hits").getAsInt()).reversed())));
        return Portal.ok("Success", Portal.list(home));
    }

    private static JsonArray top(List<JsonObject> products) {
        JsonArray a = new JsonArray();
        products.stream().limit(8).forEach(p -> a.add(card(p)));
        return a;
    }

    /** GetShopping_AllProduct: by category levels (0 = any), keywords, FilterArray (type values, Sort), one page. */
    private JsonObject search(Portal.Request r) {
        String[] words = r.str("SearchKeywords").trim().toLowerCase(Locale.ROOT).split("\\s+");
        JsonObject filter = r.str("FilterArray").isEmpty() ? new JsonObject() : JsonParser.parseString(r.str("FilterArray")).getAsJsonObject();
        Predicate<JsonObject> match = p -> level(p, "CategoryID", r.str("CategoryID"))
                && level(p, "SubCategoryID", r.str("SubCategoryID")) && level(p, "SubToSubCategoryID", r.str("SubToSubCategoryID"));
        for (String word : words)
            match = match.and(p -> (str(p, "ProductName") + " " + str(p, "BrandName")).toLowerCase(Locale.ROOT).contains(word));
        for (String type : filter.keySet()) {
            if (type.equals("Sort"))
                continue;
            List<String> values = List.of(filter.get(type).getAsString().split(","));
            match = match.and(p -> values.contains(str(p, p.has(type) ? type : type + "Name")));
        }
        Comparator<JsonObject> order = null;
        if (filter.has("Sort")) {
            String[] sort = filter.get("Sort").getAsString().split(" ");
            order = sort[0].equals("AddDate") ? Comparator.comparing((JsonObject p) -> str(p, sort[0])) // yyyy-MM-dd
                    : Comparator.comparing((JsonObject p) -> new BigDecimal(str(p, sort[0])));
            if (sort.length > 1 && sort[1].equalsIgnoreCase("DESC"))
                order = order.reversed();
        }
        return page(products(match, order), r.str("PageID"));
    }

    private static boolean level(JsonObject product, String field, String wanted) {
        return wanted.isEmpty() || wanted.equals("0") || wanted.equals(str(product, field));
    }

    private List<JsonObject> products(Predicate<JsonObject> match, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("products"))
            if (match.test(e.getAsJsonObject()))
                found.add(e.getAsJsonObject());
        if (order != null)
            found.sort(order);
        return found;
    }

    /** One page (PageID from 1) of product cards; an empty first page is "no products". */
    private JsonObject page(List<JsonObject> products, String pageId) {
        int page = pageId.isEmpty() ? 1 : Integer.parseInt(pageId);
        JsonArray cards = new JsonArray();
        products.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(p -> cards.add(card(p)));
        if (cards.isEmpty() && page == 1)
            return Portal.fail("No products found");
        return Portal.ok("Success", cards);
    }

    private static JsonObject card(JsonObject product) {
        JsonObject detail = detail(product), card = new JsonObject();
        for (String field : CARD)
            card.add(field, detail.get(field));
        return card;
    }

    /** The product as the product page reads it: every value as text, the first image, the discount. */
    private static JsonObject detail(JsonObject product) {
        JsonObject d = new JsonObject();
        for (String field : product.keySet())
            if (product.get(field).isJsonPrimitive())
                d.addProperty(field, product.get(field).getAsString());
        BigDecimal list = product.get("ListPrice").getAsBigDecimal(), selling = product.get("SellingPrice").getAsBigDecimal();
        d.addProperty("ID", str(product, "ProductID"));
        d.addProperty("Discount", Dashboard.money(list.subtract(selling)));
        d.addProperty("ListPrice", Dashboard.money(list));
        d.addProperty("SellingPrice", Dashboard.money(selling));
        d.addProperty("ActualPrice", Dashboard.money(selling));
        d.addProperty("ShippingCharge", Dashboard.money(product.get("ShippingCharge").getAsBigDecimal()));
        String image = product.getAsJsonArray("Images").get(0).getAsString();
        d.addProperty("Image1", image);
        d.addProperty("ImagePath", image);
        for (String none : new String[]{"CatalogueName", "CatalogueFile", "CataloguePath", "VideoLink"})
            d.addProperty(none, "");
        d.addProperty("LastUpdate", str(product, "AddDate"));
        return d;
    }

    private JsonObject product(String id) {
        return find(list("products"), "ProductID", id);
    }

    /** The product page; each view counts towards the product's popularity. */
    private JsonObject productDetail(String id) {
        JsonObject product = product(id);
        if (product == null)
            return Portal.fail("Product not found");
        product.addProperty("Hits", product.get("Hits").getAsInt() + 1);
        return Portal.ok("Success", Portal.list(detail(product)));
    }

    private JsonObject productImages(String id) {
        JsonObject product = product(id);
        if (product == null)
            return Portal.fail("Product not found");
        JsonArray images = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("Images")) {
            JsonObject image = new JsonObject();
            image.addProperty("ProductImage", e.getAsString().substring(e.getAsString().lastIndexOf('/') + 1));
            image.addProperty("ImagePath", e.getAsString());
            images.add(image);
        }
        return Portal.ok("Success", images);
    }

    private JsonObject checkPincode(Portal.Request r) {
        String pincode = r.str("Pincode");
        if (!pincode.matches("\\d{6}"))
            return Portal.fail("Enter a valid 6 digit pincode");
        if (product(r.str("ProductID")) == null)
            return Portal.fail("Product not found");
        for (JsonElement e : list("pincodes"))
            if (e.getAsString().equals(pincode))
                return Portal.ok("Delivery available at " + pincode + " in 3-5 days", null);
        return Portal.fail("Delivery is not available at " + pincode);
    }

    /** The filter types of the category's products (all products for 0): brands, colours, sizes. */
    private JsonObject filters(String categoryId) {
        List<JsonObject> products = products(p -> level(p, "CategoryID", categoryId), null);
        JsonArray types = new JsonArray();
        for (String[] type : new String[][]{{"Brand", "BrandName"}, {"Color", "Color"}, {"Size", "Size"}}) {
            Set<String> values = new LinkedHashSet<>();
            for (JsonObject p : products)
                if (!str(p, type[1]).isEmpty())
                    values.add(str(p, type[1]));
            JsonArray typeArray = new JsonArray();
            for (String value : values) {
                JsonObject v = new JsonObject();
                v.addProperty("FilterName", value);
                v.addProperty("isSelected", false);
                typeArray.add(v);
            }
            JsonObject t = new JsonObject();
            t.addProperty("TypeName", type[0]);
            t.add("TypeArray", typeArray);
            if (!values.isEmpty())
                types.add(t);
        }
        return types.isEmpty() ? Portal.fail("No filters found") : Portal.ok("Success", types);
    }

    // ---- wishlist and cart ----

    private JsonObject wishlist(JsonObject member) {
        JsonArray rows = new JsonArray();
        for (JsonObject w : mine(list("wishlists"), member)) {
            JsonObject card = card(product(str(w, "ProductID")));
            card.addProperty("WishlistID", str(w, "WishlistID"));
            card.remove("Discount");
            rows.add(card);
        }
        return Portal.ok("Success", rows);
    }

    private JsonObject addToWishlist(JsonObject member, Portal.Request r) {
        if (product(r.str("ProductID")) == null)
            return Portal.fail("Product not found");
        for (JsonObject w : mine(list("wishlists"), member))
            if (str(w, "ProductID").equals(r.str("ProductID")))
                return Portal.fail("Product is already in your wishlist");
        JsonObject w = new JsonObject();
        w.addProperty("WishlistID", nextId(list("wishlists"), "WishlistID", 1));
        w.addProperty("LoginID", login(member));
        w.addProperty("ProductID", r.str("ProductID"));
        list("wishlists").add(w);
        return Portal.ok("Product added to your wishlist", null);
    }

    private JsonObject removeFromWishlist(JsonObject member, Portal.Request r) {
        for (JsonObject w : mine(list("wishlists"), member))
            if (str(w, "WishlistID").equals(r.str("WishlistID"))) {
                list("wishlists").remove(w);
                return Portal.ok("Product removed from your wishlist", null);
            }
        return Portal.fail("Product is not in your wishlist");
    }

    /** The member's cart lines: {ProductID, Qty}. */
    private JsonArray cartLines(JsonObject member) {
        JsonObject carts = shop().getAsJsonObject("carts");
        if (!carts.has(login(member)))
            carts.add(login(member), new JsonArray());
        return carts.getAsJsonArray(login(member));
    }

    private JsonObject cart(JsonObject member) {
        JsonArray items = new JsonArray();
        BigDecimal list = BigDecimal.ZERO, selling = BigDecimal.ZERO, shipping = BigDecimal.ZERO;
        int qty = 0, points = 0;
        for (JsonElement e : cartLines(member)) {
            JsonObject line = e.getAsJsonObject(), p = product(str(line, "ProductID"));
            int q = line.get("Qty").getAsInt();
            BigDecimal lp = p.get("ListPrice").getAsBigDecimal(), sp = p.get("SellingPrice").getAsBigDecimal();
            int ship = p.get("ShippingCharge").getAsInt(), pts = Integer.parseInt(str(p, "SuperPoints"));
            JsonObject item = new JsonObject();
            item.addProperty("ProductID", p.get("ProductID").getAsInt());
            item.addProperty("ProductName", str(p, "ProductName"));
            item.addProperty("ImagePath", p.getAsJsonArray("Images").get(0).getAsString());
            item.addProperty("ImageUrl", p.getAsJsonArray("Images").get(0).getAsString());
            item.addProperty("Quantity", q);
            item.addProperty("ListPrice", lp);
            item.addProperty("ListPriceTotal", lp.multiply(BigDecimal.valueOf(q)));
            item.addProperty("SellingPrice", sp);
            item.addProperty("SellingPriceTotal", sp.multiply(BigDecimal.valueOf(q)));
            item.addProperty("Discount", lp.subtract(sp));
            item.addProperty("DiscountTotal", lp.subtract(sp).multiply(BigDecimal.valueOf(q)));
            item.addProperty("ShippingCharge", ship);
            item.addProperty("ShippingChargeTotal", ship);
            item.addProperty("Points", pts);
            item.addProperty("PointsTotal", pts * q);
            item.addProperty("SubTotal", sp.multiply(BigDecimal.valueOf(q)).add(BigDecimal.valueOf(ship)));
            item.addProperty("Brand", str(p, "BrandName"));
            item.addProperty("Size", str(p, "Size"));
            item.addProperty("Color", str(p, "Color"));
            item.addProperty("Stock", p.get("Stock").getAsInt());
            item.addProperty("SellerInfo", str(p, "SellerInfo"));
            items.add(item);
            list = list.add(lp.multiply(BigDecimal.valueOf(q)));
            selling = selling.add(sp.multiply(BigDecimal.valueOf(q)));
            shipping = shipping.max(BigDecimal.valueOf(ship));
            qty += q;
            points += pts * q;
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalItem", items.size());
        data.addProperty("TotalQty", qty);
        data.addProperty("TotalListPrice", list);
        data.addProperty("TotalSellingPrice", selling);
        data.addProperty("TotalDiscount", list.subtract(selling));
        data.addProperty("TotalShippingCharge", shipping);
        data.addProperty("TotalSubTotal", selling.add(shipping));
        data.addProperty("TotalPoints", points);
        data.add("Items", items);
        return Portal.ok("Success", Portal.list(data));
    }

    /** Adds the quantity to the product's line (add) or sets it (update), within the stock. */
    private JsonObject putInCart(JsonObject member, Portal.Request r, boolean add) {
        JsonObject p = product(r.str("ProductID"));
        if (p == null)
            return Portal.fail("Product not found");
        int qty = r.str("Qty").matches("\\d+") ? Integer.parseInt(r.str("Qty")) : 0, stock = p.get("Stock").getAsInt();
        JsonObject line = find(cartLines(member), "ProductID", r.str("ProductID"));
        if (line == null && !add)
            return Portal.fail("Product is not in your cart");
        int total = qty + (add && line != null ? line.get("Qty").getAsInt() : 0);
        if (qty < 1)
            return Portal.fail("Enter a valid quantity");
        if (stock < 1)
            return Portal.fail(str(p, "ProductName") + " is out of stock");
        if (total > stock)
            return Portal.fail("Only " + stock + " of " + str(p, "ProductName") + " left in stock");
        if (line == null) {
            line = new JsonObject();
            line.addProperty("ProductID", r.str("ProductID"));
            cartLines(member).add(line);
        }
        line.addProperty("Qty", total);
        return Portal.ok(add ? "Product added to your cart" : "Cart updated", null);
    }

    private JsonObject removeFromCart(JsonObject member, Portal.Request r) {
        JsonObject line = find(cartLines(member), "ProductID", r.str("ProductID"));
        if (line == null)
            return Portal.fail("Product is not in your cart");
        cartLines(member).remove(line);
        return Portal.ok("Product removed from your cart", null);
    }

    // ---- addresses ----

    private JsonObject addresses(JsonObject member) {
        JsonArray rows = new JsonArray();
        mine(list("addresses"), member).forEach(rows::add);
        return Portal.ok("Success", rows);
    }

    private JsonObject address(JsonObject member, String id) {
        for (JsonObject a : mine(list("addresses"), member))
            if (str(a, "AddressID").equals(id))
                return a;
        return null;
    }

    /** Adds (address null) or updates an address, checking the fields and the country/state/city chain. */
    private JsonObject saveAddress(JsonObject member, Portal.Request r, JsonObject address) {
        JsonObject state = find(list("states"), "StateID", r.str("StateID")), city = find(list("cities"), "CityID", r.str("CityID"));
        if (r.str("Name").isBlank() || r.str("Address").isBlank())
            return Portal.fail("Enter the name and the address");
        if (!r.str("Mobile").matches("\\d{10}"))
            return Portal.fail("Enter a valid 10 digit mobile number");
        if (!r.str("Pincode").matches("\\d{6}"))
            return Portal.fail("Enter a valid 6 digit pincode");
        if (find(list("countries"), "CountryID", r.str("CountryID")) == null || state == null || city == null
                || !str(state, "CountryID").equals(r.str("CountryID")) || !str(city, "StateID").equals(r.str("StateID")))
            return Portal.fail("Select the country, state and city");
        boolean added = address == null;
        if (added) {
            address = new JsonObject();
            address.addProperty("AddressID", nextId(list("addresses"), "AddressID", 1));
            address.addProperty("LoginID", login(member));
            address.addProperty("IsDefault", "False");
            list("addresses").add(address);
        }
        for (String field : new String[]{"Name", "EmailID", "Mobile", "AltMobile", "AddressType", "CountryID", "StateID", "CityID", "Address", "Pincode"})
            address.addProperty(field, r.str(field).trim());
        if ("true".equalsIgnoreCase(r.str("IsDefault")) || mine(list("addresses"), member).size() == 1)
            makeDefault(member, address);
        return Portal.ok(added ? "Address added successfully" : "Address updated successfully", null);
    }

    private void makeDefault(JsonObject member, JsonObject address) {
        for (JsonObject a : mine(list("addresses"), member))
            a.addProperty("IsDefault", a == address ? "True" : "False");
    }

    private JsonObject deleteAddress(JsonObject member, String id) {
        JsonObject address = address(member, id);
        if (address == null)
            return Portal.fail("Address not found");
        list("addresses").remove(address);
        List<JsonObject> left = mine(list("addresses"), member);
        if ("True".equals(str(address, "IsDefault")) && !left.isEmpty())
            makeDefault(member, left.get(0));
        return Portal.ok("Address deleted successfully", null);
    }

    // ---- checkout and orders ----

    /**
     * Places an order of the given products and quantities at the catalogue's prices, to one of the
     * member's addresses, with an optional promo code: by WALLET (the total is debited) or COD.
     */
    private JsonObject checkout(JsonObject member, Portal.Request r) {
        JsonObject address = address(member, r.str("AddressID"));
        if (address == null)
            return Portal.fail("Please add delivery address first");
        String[] ids = r.str("ProductIDStr").split(","), qtys = r.str("ProductQtyStr").split(",");
        if (r.str("ProductIDStr").isEmpty() || ids.length != qtys.length)
            return Portal.fail("Your cart is empty");
        BigDecimal list = BigDecimal.ZERO, selling = BigDecimal.ZERO, shipping = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        int detailId = Integer.parseInt(nextDetailId());
        for (int i = 0; i < ids.length; i++) {
            JsonObject p = product(ids[i]);
            if (p == null)
                return Portal.fail("Product not found");
            int q = Integer.parseInt(qtys[i]);
            if (q < 1 || q > p.get("Stock").getAsInt())
                return Portal.fail(p.get("Stock").getAsInt() < 1 ? str(p, "ProductName") + " is out of stock"
                        : "Only " + p.get("Stock").getAsInt() + " of " + str(p, "ProductName") + " left in stock");
            BigDecimal amount = p.get("SellingPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(q));
            list = list.add(p.get("ListPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(q)));
            selling = selling.add(amount);
            shipping = shipping.max(p.get("ShippingCharge").getAsBigDecimal());
            JsonObject item = new JsonObject();
            item.addProperty("OrderDetailID", String.valueOf(detailId + i));
            item.addProperty("ProductID", ids[i]);
            item.addProperty("ProductName", str(p, "ProductName"));
            item.addProperty("ImagePath", p.getAsJsonArray("Images").get(0).getAsString());
            item.addProperty("Quantity", String.valueOf(q));
            item.addProperty("SellingPrice", Dashboard.money(p.get("SellingPrice").getAsBigDecimal()));
            item.addProperty("TotalAmount", Dashboard.money(amount));
            item.addProperty("Color", str(p, "Color"));
            item.addProperty("Size", str(p, "Size"));
            items.add(item);
        }
        BigDecimal coupon = BigDecimal.ZERO;
        if (!r.str("PromoCode").isEmpty()) {
            JsonObject c = find(list("coupons"), "PromoCode", r.str("PromoCode"));
            if (c == null || !r.str("CouponAmount").matches("[0-9.]+") || new BigDecimal(r.str("CouponAmount")).compareTo(new BigDecimal(str(c, "Amount"))) != 0)
                return Portal.fail("Invalid coupon code " + r.str("PromoCode"));
            if (selling.add(shipping).compareTo(new BigDecimal(str(c, "MinOrderAmount"))) < 0)
                return Portal.fail("Minimum order value for " + str(c, "PromoCode") + " is " + str(c, "MinOrderAmount"));
            coupon = new BigDecimal(str(c, "Amount"));
        }
        BigDecimal total = selling.add(shipping).subtract(coupon);
        String mode = r.str("PaymentMode"), transId = "SH" + (1001 + list("orders").size());
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH));
        if (mode.equals("WALLET")) {
            BigDecimal balance = member.get("WalletBalance").getAsBigDecimal();
            if (balance.compareTo(total) < 0)
                return Portal.fail("Insufficient wallet balance");
            member.addProperty("WalletBalance", Dashboard.money(balance.subtract(total)));
            JsonObject t = new JsonObject();
            t.addProperty("TransID", transId);
            t.addProperty("LoginID", login(member));
            t.addProperty("Type", "Shopping");
            t.addProperty("Description", "Shopping order " + transId);
            t.addProperty("Amount", Dashboard.money(total));
            t.addProperty("OpeningBalance", Dashboard.money(balance));
            t.addProperty("ClosingBalance", Dashboard.money(balance.subtract(total)));
            t.addProperty("Status", "Success");
            t.addProperty("AddDate", now);
            Dashboard.transactions(portal).add(t);
        } else if (!mode.equals("COD")) {
            return Portal.fail("Payment mode " + mode + " is not accepted at checkout");
        }
        for (int i = 0; i < ids.length; i++) {
            JsonObject p = product(ids[i]);
            p.addProperty("Stock", p.get("Stock").getAsInt() - Integer.parseInt(qtys[i]));
            JsonObject line = find(cartLines(member), "ProductID", ids[i]);
            if (line != null)
                cartLines(member).remove(line);
        }
        JsonObject order = new JsonObject();
        order.addProperty("TransID", transId);
        order.addProperty("LoginID", login(member));
        order.addProperty("AddDate", now);
        order.addProperty("PaymentMode", mode);
        order.addProperty("PaymentStatus", mode.equals("WALLET") ? "Paid" : "Pending");
        order.addProperty("Status", "Ordered");
        order.addProperty("AddressID", str(address, "AddressID"));
        for (String field : new String[]{"Name", "Mobile", "Address", "Pincode"})
            order.addProperty(field, str(address, field));
        order.addProperty("TotalListPrice", Dashboard.money(list));
        order.addProperty("TotalDiscount", Dashboard.money(list.subtract(selling)));
        order.addProperty("ShippingCharge", Dashboard.money(shipping));
        order.addProperty("PromoCode", r.str("PromoCode"));
        order.addProperty("CouponAmount", Dashboard.money(coupon));
        order.addProperty("TotalAmount", Dashboard.money(total));
        order.add("Items", items);
        JsonArray tracking = new JsonArray();
        for (String step : new String[]{"Ordered", "Packed", "Shipped", "Delivered"}) {
            JsonObject t = new JsonObject();
            boolean done = step.equals("Ordered");
            t.addProperty("StatusName", step);
            t.addProperty("LastUpdate", done ? now : "");
            t.addProperty("ActiveClass", done ? "active" : "");
            t.addProperty("CourierName", "");
            t.addProperty("CourierNumber", "");
            t.addProperty("Remark", done ? "Order placed" : "");
            tracking.add(t);
        }
        order.add("TrackingData", tracking);
        list("orders").add(order);

        JsonObject info = new JsonObject();
        info.addProperty("OrderStatus", "Ordered");
        info.addProperty("PaymentMode", mode);
        info.addProperty("OrderDate", now);
        info.addProperty("TransID", transId);
        JsonObject cartInfo = new JsonObject();
        cartInfo.add("Items", items.deepCopy());
        JsonObject data = new JsonObject();
        data.add("OrderInfo_Data", Portal.list(info));
        data.add("CartInfo_Data", Portal.list(cartInfo));
        return Portal.ok("Your order " + transId + " has been placed successfully", Portal.list(data));
    }

    private String nextDetailId() {
        int next = 5001;
        for (JsonElement o : list("orders"))
            for (JsonElement i : o.getAsJsonObject().getAsJsonArray("Items"))
                next = Math.max(next, Integer.parseInt(str(i.getAsJsonObject(), "OrderDetailID")) + 1);
        return String.valueOf(next);
    }

    /** One row per ordered item, newest order first. */
    private JsonObject orders(JsonObject member) {
        JsonArray rows = new JsonArray();
        List<JsonObject> orders = mine(list("orders"), member);
        for (int o = orders.size() - 1; o >= 0; o--)
            for (JsonElement i : orders.get(o).getAsJsonArray("Items"))
                rows.add(orderRow(orders.get(o), i.getAsJsonObject()));
        return Portal.ok("Success", rows);
    }

    private static JsonObject orderRow(JsonObject order, JsonObject item) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"OrderDetailID", "ProductName", "ImagePath", "Quantity", "TotalAmount"})
            row.add(field, item.get(field));
        for (String field : new String[]{"TransID", "PaymentMode", "Status", "AddDate"})
            row.add(field, order.get(field));
        return row;
    }

    /** The member's order holding the item, or null. */
    private JsonObject orderOf(JsonObject member, String orderDetailId) {
        for (JsonObject order : mine(list("orders"), member))
            if (find(order.getAsJsonArray("Items"), "OrderDetailID", orderDetailId) != null)
                return order;
        return null;
    }

    private JsonObject orderDetail(JsonObject member, String orderDetailId) {
        JsonObject order = orderOf(member, orderDetailId);
        if (order == null)
            return Portal.fail("Order not found");
        JsonObject item = find(order.getAsJsonArray("Items"), "OrderDetailID", orderDetailId);
        JsonObject d = orderRow(order, item);
        for (String field : new String[]{"SellingPrice", "Color", "Size"})
            d.add(field, item.get(field));
        for (String field : new String[]{"Name", "Mobile", "Address", "Pincode"})
            d.add(field, order.get(field));
        d.add("TrackingData", order.get("TrackingData"));
        JsonArray others = new JsonArray();
        for (JsonElement i : order.getAsJsonArray("Items"))
            if (i.getAsJsonObject() != item)
                others.add(orderRow(order, i.getAsJsonObject()));
        d.add("OtherItemData", others);
        return Portal.ok("Success", Portal.list(d));
    }

    private JsonObject paymentDetail(JsonObject member, String orderDetailId) {
        JsonObject order = orderOf(member, orderDetailId);
        if (order == null)
            return Portal.fail("Order not found");
        JsonObject d = new JsonObject();
        for (String field : new String[]{"PaymentMode", "PaymentStatus", "TotalListPrice", "TotalDiscount", "ShippingCharge", "CouponAmount", "TotalAmount"})
            d.add(field, order.get(field));
        return Portal.ok("Success", Portal.list(d));
    }

    // ---- state helpers ----

    private JsonObject shop() {
        return portal.data.getAsJsonObject("shop");
    }

    private JsonArray list(String name) {
        return shop().getAsJsonArray(name);
    }

    /** The rows of the list whose field has the value. */
    private JsonArray where(String name, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : list(name))
            if (str(e.getAsJsonObject(), field).equals(value))
                rows.add(e);
        return rows;
    }

    private static List<JsonObject> mine(JsonArray rows, JsonObject member) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : rows)
            if (str(e.getAsJsonObject(), "LoginID").equals(login(member)))
                mine.add(e.getAsJsonObject());
        return mine;
    }

    private static String nextId(JsonArray rows, String field, int first) {
        int next = first;
        for (JsonElement e : rows)
            next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), field)) + 1);
        return String.valueOf(next);
    }

    private static String login(JsonObject member) {
        return member.get("LoginID").getAsString();
    }
}
