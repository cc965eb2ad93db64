#!/usr/bin/env python3
"""Writes the plainest working resources for every R name the Java sources use.

Run from the project's root after new files come into the build: python3 tools/genres.py
It reads src/main/java and stubs/, and writes src/main/res (values, layouts, menus, anims,
placeholder drawables). Layouts hold just the views that each class looks up or binds, with the
view type the code casts to; ids that the code names as raw numbers are pinned in public.xml.
Texts, arrays and colours that a screen needs in a given form are set in TEXTS, ARRAYS and COLORS.
"""
import collections, os, re, shutil, struct, zlib

ROOTS = ["src/main/java", "stubs"]
RES = "src/main/res"

# Raw resource numbers in the code: value -> (type, name).
PINNED = {
    0x7f020079: ("drawable", "bg_abroad_status_3"),
    0x7f0203f7: ("drawable", "bg_abroad_status_1"),
    0x7f020400: ("drawable", "bg_abroad_status_2"),
    0x7f03006c: ("layout", "header_abroad_quan"),
    0x7f060077: ("string", "lecture_title"),
    0x7f060119: ("string", "abroad_status_3"),
    0x7f0601e2: ("string", "abroad_status_2"),
    0x7f060248: ("string", "abroad_status_1"),
    0x7f0b0004: ("array", "lecture_tabs"),
    0x7f0b0007: ("array", "maidan_tabs"),
    0x7f0b0010: ("array", "weiba_tabs"),
    0x7f0d009e: ("id", "iv_header_avatar"),
    0x7f0d00af: ("id", "header_toolbar"),
    0x7f0d00c1: ("id", "media_controller"),
    0x7f0d0126: ("id", "tv_header_username"),
    0x7f0d0129: ("id", "tv_header_academy"),
    0x7f0d0131: ("id", "iv_header_gender"),
    0x7f0d0132: ("id", "tv_header_abroad_status"),
    0x7f0d0398: ("id", "action_maidan_pub"),
    0x7f0d039a: ("id", "action_abroad_quan_pub"),
    0x7f0e0007: ("menu", "menu_maidan"),
    0x7f0e0009: ("menu", "menu_abroad_quan"),
}

TEXTS = {
    "app_name": "嘟嘟",
    "lecture_title": "微课",
    "abroad_status_1": "准备留学",
    "abroad_status_2": "留学中",
    "abroad_status_3": "已毕业",
    "main_tab_name_square": "广场",
    "main_tab_name_quanzi": "圈子",
    "main_tab_name_news": "消息",
    "main_tab_name_my": "我的",
    "actionBar_title_login": "登录",
    "ationbar_register": "注册",
    "ok": "确定",
    "cancel": "取消",
    "progress_login": "登录中...",
    "login_failed": "登录失败",
    "error_view_network_error": "网络错误",
    "tip_no_internet": "没有网络连接",
    "tip_please_input_username": "请输入用户名",
    "tip_please_input_password": "请输入密码",
    "action_title_message": "通知",
    "toolbar_title_friend_list": "好友",
    "action_title_add_dudu_friend": "添加好友",
}

ARRAYS = {
    "lecture_tabs": ["推荐", "全部", "我的"],
    "maidan_tabs": ["帖子", "学长", "我的"],
    "weiba_tabs": ["全部", "我的"],
    "choose_picture": ["拍照", "从相册选择"],
    "countrys": ["中国", "美国", "英国", "加拿大", "澳大利亚"],
    "countrys_num": ["86", "1", "44", "1", "61"],
    "report_type": ["广告", "色情", "谩骂", "其他"],
}

# Words on buttons whose id says none.
BUTTON_TEXTS = {"bt": "立即体验", "btn_login": "登录", "bt_forget_passwor": "忘记密码", "bt_tourist": "随便看看"}

COLORS = {
    "white": "#FFFFFF", "transparent": "#00000000", "black": "#000000",
}

ABSTRACT = {"View": "View", "ViewGroup": "FrameLayout", "AbsListView": "ListView",
            "AdapterView": "ListView", "CompoundButton": "CheckBox", "AbsSeekBar": "SeekBar",
            "ViewAnimator": "ViewFlipper"}
PREFIX_TYPES = [("btn", "Button"), ("bt", "Button"), ("tv", "TextView"), ("iv", "ImageView"),
                ("et", "EditText"), ("cb", "CheckBox"), ("rb", "RadioButton"), ("lv", "ListView"),
                ("gv", "GridView"), ("rg", "RadioGroup"), ("ll", "LinearLayout"),
                ("rl", "RelativeLayout"), ("fl", "FrameLayout")]
SCROLLING = ("ListView", "GridView", "RecyclerView", "ViewPager", "WebView", "ScrollView",
             "SwipeRefreshLayout", "FrameLayout", "RefreshLayout", "Deck", "MapView")
# Subclass -> superclass, for choosing the more specific of two demanded types.
SUPER = {"Button": "TextView", "EditText": "TextView", "CheckBox": "CompoundButton",
         "RadioButton": "CompoundButton", "CompoundButton": "Button", "ImageButton": "ImageView",
         "LinearLayout": "ViewGroup", "RelativeLayout": "ViewGroup", "FrameLayout": "ViewGroup",
         "RadioGroup": "LinearLayout", "ListView": "AbsListView", "GridView": "AbsListView",
         "TextView": "View", "ImageView": "View", "ViewGroup": "View"}


def sources():
    for root in ROOTS:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith(".java"):
                    yield os.path.join(d, f)


def owner(path):
    """A$B$$ViewInjector.java and A.java both belong to class A."""
    return os.path.join(os.path.dirname(path), os.path.basename(path).split("$")[0].replace(".java", ""))


def statements(text):
    return re.split(r"[;{}]", text)


def call_args(text, start):
    """Counts the top-level arguments of the call whose '(' is at start."""
    depth, n, i = 0, 1, start
    while i < len(text):
        c = text[i]
        if c in "([{":
            depth += 1
        elif c in ")]}":
            depth -= 1
            if depth == 0:
                return n
        elif c == "," and depth == 1:
            n += 1
        elif c == '"':
            i = text.index('"', i + 1) if '"' in text[i + 1:] else i
        i += 1
    return n


def words(name):
    parts = [p for p in re.split(r"_|(?<=[a-z])(?=[A-Z])", name) if p]
    return " ".join(parts).capitalize() if parts else name


def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'").replace('"', '\\"')


def png(path, rgba, size=48, circle=False):
    rows = b""
    r2 = (size / 2.0) ** 2
    for y in range(size):
        row = b"\0"
        for x in range(size):
            inside = not circle or (x - size / 2.0 + .5) ** 2 + (y - size / 2.0 + .5) ** 2 <= r2
            row += bytes(rgba if inside else (0, 0, 0, 0))
        rows += row

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")
    with open(path, "wb") as f:
        f.write(data)


def color_of(name):
    n = name.lower()
    for k, v in COLORS.items():
        if n == k:
            return v
    if "transparent" in n:
        return "#00000000"
    if "white" in n:
        return "#FFFFFF"
    if "black" in n or n.startswith("text_main"):
        return "#333333"
    if "gray" in n or "tint" in n or "medium" in n or "divider" in n:
        return "#999999"
    if "green" in n:
        return "#2EB872"
    if "red" in n:
        return "#E53935"
    if "yellow" in n or "gold" in n:
        return "#F9A825"
    if "bg" in n or "background" in n:
        return "#F5F5F5"
    h = zlib.crc32(name.encode())
    return "#%02X%02X%02X" % (40 + h % 120, 90 + (h >> 8) % 100, 150 + (h >> 16) % 90)


def main():
    refs = collections.defaultdict(set)          # type -> names
    layouts_of = collections.defaultdict(set)    # class -> layouts it inflates
    views_of = collections.defaultdict(dict)     # class -> id -> type
    hidden = collections.defaultdict(set)        # class -> ids the code first makes VISIBLE
    class_text = collections.defaultdict(str)
    var_ids = collections.defaultdict(dict)
    extends = {}
    mentions = collections.defaultdict(set)
    format_args = {}
    menu_items = collections.defaultdict(set)
    imports_of = {}
    texts = {}
    pinned = {v: k for k, v in PINNED.items()}
    by_value = {k: v for k, v in PINNED.items()}
    files = list(sources())
    simple_names = {os.path.basename(owner(f)): owner(f) for f in files}
    for path in files:
        text = open(path, encoding="utf-8").read()
        text = re.sub(r"\b(0x7f[0-9a-fA-F]{6}|213\d{7})\b",
                      lambda m: "R.%s.%s" % by_value[int(m.group(1), 0)] if int(m.group(1), 0) in by_value
                      else m.group(1), text)
        texts[path] = text
        cls = owner(path)
        class_text[cls] += text
        for v, i in re.findall(r"(?:target\.)?(\w+)\s*=\s*[^;=]*?R\.id\.(\w+)", text):
            var_ids[cls][v] = i
        for i, v in re.findall(r"@InjectView\(\s*R\.id\.(\w+)\s*\)\s*(?:[\w@]+\s+)*?[A-Z][\w.]*\s+(\w+)\s*;", text):
            var_ids[cls][v] = i
        imports = imports_of.setdefault(cls, {})
        for imp in re.findall(r"^import ([\w.]+);", text, re.M):
            imports[imp.rsplit(".", 1)[1]] = imp
        for t, n in re.findall(r"(?<![\w.])(?:[\w.]*\.)?(?<!android\.)R\s*\.\s*(\w+)\s*\.\s*(\w+)", text):
            if t == "styleable":
                n = n.split("_")[0]
            refs[t].add(n)
        for n in re.findall(r"(?<!android\.)R\.layout\.(\w+)", text):
            layouts_of[cls].add(n)
        m = re.search(r"class\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)", text)
        if m and "$$" not in path:
            extends[cls] = m.group(1).split(".")[-1]
        for other in re.findall(r"\bnew\s+(\w+)\s*\(", text):
            mentions[other].add(cls)
        for m in re.finditer(r"getString\(\s*R\.string\.(\w+)\s*,", text):
            format_args[m.group(1)] = max(format_args.get(m.group(1), 0), call_args(text, m.start() + 9) - 1)
        for m in re.finditer(r"String\.format\(\s*[\w.()]*getString\(\s*R\.string\.(\w+)\s*\)", text):
            format_args[m.group(1)] = max(format_args.get(m.group(1), 0), call_args(text, m.start() + 13) - 1)
        for m in re.finditer(r"inflate\(\s*R\.menu\.(\w+)", text):
            menu_items[m.group(1)] |= set(re.findall(r"R\.id\.(\w+)", text[m.start():m.start() + 3000]))
        # Declared types of fields and locals, for lookups assigned without a cast.
        decls = dict((n, t) for t, n in re.findall(r"([A-Z][\w.]*)(?:<[^;=()]*?>)?\s+(\w+)\s*[;=,)]", text))
        injected = re.findall(r"@InjectView\(\s*R\.id\.(\w+)\s*\)\s*(?:[\w@]+\s+)*?([A-Z][\w.]*)\s+\w+\s*;", text)
        found = {}
        for i, t in injected:
            found[i] = t
        # Fragment containers.
        for i in re.findall(r"\.(?:add|replace)\(\s*R\.id\.(\w+)\s*,", text):
            found.setdefault(i, "FrameLayout")
        for st in statements(text):
            if not re.search(r"findViewById|findRequiredView|findOptionalView|findById", st):
                continue
            for i in re.findall(r"R\.id\.(\w+)", st):
                m = re.search(r"\(\s*((?:[a-z]\w*\.)*[A-Z][\w.]*)\s*\)\s*[\w.()\s]*?(?:findViewById|castView|findById)", st)
                t = m.group(1) if m else None
                if not t or t.endswith("View") and t.split(".")[-1] == "View":
                    m2 = re.search(r"(?:target\.)?(\w+)\s*=\s*[^=]*R\.id\." + i, st)
                    t2 = decls.get(m2.group(1)) if m2 else None
                    t = t2 or t or "View"
                if i not in found or found[i].split(".")[-1] in ("View",):
                    found[i] = t
        for i, t in found.items():
            if views_of[cls].get(i, "View").split(".")[-1] == "View":
                views_of[cls][i] = t
            if "$$" in path:
                imports.setdefault("__inj", path)
    for cls, vs in var_ids.items():
        for v, i in vs.items():
            m = re.search(r"\b%s\.setVisibility\(\s*(?:View\.)?(VISIBLE|GONE|INVISIBLE)\b" % re.escape(v), class_text[cls])
            if m and m.group(1) == "VISIBLE":
                hidden[cls].add(i)
    hidden_in = collections.defaultdict(set)
    text_set_cls = collections.defaultdict(set)
    for cls, vs in var_ids.items():
        for v, i in vs.items():
            if re.search(r"\b%s\s*\.\s*set(?:Text|Hint)\(|setText\([^;]*\b%s\b" % (re.escape(v), re.escape(v)), class_text[cls]):
                text_set_cls[cls].add(i)
    text_set = collections.defaultdict(set)
    # Fully qualified type names.
    def fqn(cls, t):
        if "." in t:
            return t
        imp = imports_of.get(cls, {}).get(t)
        if imp:
            return imp
        if t in simple_names:
            return simple_names[t].split("java/", 1)[-1].split("stubs/", 1)[-1].replace("/", ".")
        return t

    def tag(t):
        for pre in ("android.widget.", "android.view.", "android.webkit."):
            if t.startswith(pre) and "." not in t[len(pre):]:
                return ABSTRACT.get(t[len(pre):], t[len(pre):])
        return ABSTRACT.get(t, t)

    def refine(i, t):
        if t == "View":
            for p, v in PREFIX_TYPES:
                if i == p or i.startswith(p + "_") or re.match(p + "[A-Z]", i):
                    return v
        return t

    def specific(a, b):
        x = a
        while x in SUPER:
            x = SUPER[x]
            if x == b:
                return a
        return b if a in ("View", b) or b in SUPER and a == SUPER.get(b) else a

    layout_views = collections.defaultdict(dict)

    def add(layout, cls, vs):
        hidden_in[layout] |= hidden.get(cls, set()) & set(vs)
        text_set[layout] |= text_set_cls.get(cls, set()) & set(vs)
        for i, t in vs.items():
            t = tag(fqn(cls, t))
            t = refine(i, t)
            old = layout_views[layout].get(i)
            layout_views[layout][i] = specific(t, old) if old else t

    def ancestors(cls):
        seen = []
        while cls in extends and extends[cls] in simple_names and len(seen) < 10:
            cls = simple_names[extends[cls]]
            seen.append(cls)
        return seen

    for cls, vs in list(views_of.items()):
        targets = [cls] if layouts_of.get(cls) else []
        if not targets:
            name = os.path.basename(cls)
            targets = [c for c in mentions.get(name, ()) if layouts_of.get(c)]
            # Subclasses that inflate their own layouts
            targets += [c for c in layouts_of if cls in ancestors(c)]
        for c in targets:
            for lay in layouts_of[c]:
                add(lay, cls, vs)
    for cls in list(layouts_of):
        for a in ancestors(cls):
            for lay in layouts_of[cls]:
                add(lay, a, views_of.get(a, {}))
    for lay in refs["layout"]:
        layout_views.setdefault(lay, {})

    # ---------------------------------------------------------------- write
    for d in ("values", "layout", "menu", "anim", "color", "drawable", "drawable-nodpi"):
        shutil.rmtree(os.path.join(RES, d), ignore_errors=True)

    def write(path, body):
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + body)

    A = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    values = os.path.join(RES, "values")
    ids = sorted(refs["id"] | {i for v in layout_views.values() for i in v})
    write(values + "/ids.xml", "<resources>\n" + "".join('    <item type="id" name="%s" />\n' % i for i in ids) + "</resources>\n")
    strings = sorted(refs["string"] | set(TEXTS))
    out = []
    for s in strings:
        txt = TEXTS.get(s, words(s))
        n = format_args.get(s, 0)
        if n > 0 and "%" not in txt:
            txt += "".join(" %%%d$s" % (k + 1) for k in range(n))
        out.append('    <string name="%s">%s</string>\n' % (s, esc(txt)))
    write(values + "/strings.xml", "<resources>\n" + "".join(out) + "</resources>\n")
    arrays = sorted(refs["array"] | set(ARRAYS))
    write(values + "/arrays.xml", "<resources>\n" + "".join(
        '    <string-array name="%s">\n%s    </string-array>\n' % (a, "".join(
            "        <item>%s</item>\n" % esc(x) for x in ARRAYS.get(a, [words(a) + " %d" % k for k in range(1, 4)])))
        for a in arrays) + "</resources>\n")
    state_colors = {c for c in refs["color"] if c.startswith("selector")}
    write(values + "/colors.xml", "<resources>\n" + "".join(
        '    <color name="%s">%s</color>\n' % (c, color_of(c)) for c in sorted(refs["color"] - state_colors)) + "</resources>\n")
    for c in state_colors:
        write(RES + "/color/%s.xml" % c, '<selector %s>\n    <item android:state_selected="true" android:color="#FFFFFF" />\n'
              '    <item android:state_checked="true" android:color="#FFFFFF" />\n    <item android:color="#333333" />\n</selector>\n' % A)
    write(values + "/dimens.xml", "<resources>\n" + "".join(
        '    <dimen name="%s">%s</dimen>\n' % (d, "200dp" if "height" in d else (re.findall(r"\d+$", d) or ["16"])[0] + "dp")
        for d in sorted(refs["dimen"])) + "</resources>\n")
    styles = ['    <style name="AppTheme" parent="Theme.AppCompat.Light.DarkActionBar">\n'
              '        <item name="colorPrimary">#2D9CDB</item>\n        <item name="colorPrimaryDark">#1B7DB5</item>\n'
              '        <item name="colorAccent">#F9A825</item>\n    </style>\n',
              '    <style name="AppTheme.NoActionBar" parent="Theme.AppCompat.Light.NoActionBar" />\n']
    for s in sorted(refs["style"]):
        styles.append('    <style name="%s" parent="Theme.AppCompat.Light.Dialog">\n        <item name="windowNoTitle">true</item>\n    </style>\n' % s)
    write(values + "/styles.xml", "<resources>\n" + "".join(styles) + "</resources>\n")
    attrs = []
    for st in sorted(refs["styleable"]):
        names = sorted(set(re.findall(r"R\.styleable\.%s_(\w+)" % st, "".join(texts.values()))))
        attrs.append('    <declare-styleable name="%s">\n%s    </declare-styleable>\n' % (st, "".join(
            '        <attr name="%s" format="%s" />\n' % (n, "color" if "color" in n.lower() else "dimension") for n in names)))
    write(values + "/attrs.xml", "<resources>\n" + "".join(attrs) + "</resources>\n")
    write(values + "/public.xml", "<resources>\n" + "".join(
        '    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, v) for v, (t, n) in sorted(PINNED.items())) + "</resources>\n")
    for m in sorted(refs["menu"]):
        items = sorted(menu_items.get(m, ()))
        write(RES + "/menu/%s.xml" % m, '<menu %s>\n%s</menu>\n' % (A, "".join(
            '    <item android:id="@+id/%s" android:title="%s" android:showAsAction="ifRoom" />\n' % (i, esc(words(i))) for i in items)))
    for a in sorted(refs["anim"]):
        frm, to = ("100%", "0") if "open" in a or "enter" in a else ("0", "100%")
        write(RES + "/anim/%s.xml" % a, '<translate %s android:duration="300" android:fromYDelta="%s" android:toYDelta="%s" />\n' % (A, frm, to))
    for d in sorted(refs["drawable"]):
        col = color_of(d)
        if re.search(r"R\.drawable\.%s\);\s*\w+ = \(AnimationDrawable\)" % d, "".join(texts.values())):
            write(RES + "/drawable/%s.xml" % d, '<animation-list %s android:oneshot="false">\n'
                  '    <item android:duration="300"><shape android:shape="oval"><solid android:color="#2D9CDB" /><size android:width="32dp" android:height="32dp" /></shape></item>\n'
                  '    <item android:duration="300"><shape android:shape="oval"><solid android:color="#F9A825" /><size android:width="32dp" android:height="32dp" /></shape></item>\n'
                  '</animation-list>\n' % A)
        elif "selector" in d or d.startswith("list_item_background"):
            write(RES + "/drawable/%s.xml" % d, '<selector %s>\n    <item android:state_pressed="true"><color android:color="#CCCCCC" /></item>\n'
                  '    <item android:state_selected="true"><color android:color="#2D9CDB" /></item>\n'
                  '    <item><color android:color="%s" /></item>\n</selector>\n' % (A, "#FFFFFF" if "bg" in d or "background" in d else col))
        elif d.startswith("tab_"):
            write(RES + "/drawable/%s.xml" % d, '<selector %s>\n    <item android:state_selected="true"><shape android:shape="oval"><solid android:color="#2D9CDB" /><size android:width="24dp" android:height="24dp" /></shape></item>\n'
                  '    <item><shape android:shape="oval"><solid android:color="#999999" /><size android:width="24dp" android:height="24dp" /></shape></item>\n</selector>\n' % A)
        else:
            os.makedirs(RES + "/drawable-nodpi", exist_ok=True)
            c = int(col[1:7], 16)
            png(RES + "/drawable-nodpi/%s.png" % d, ((c >> 16) & 255, (c >> 8) & 255, c & 255, 255),
                circle=d.startswith(("ic_", "icon_", "red_circle", "massage_")))
    def element(lay, i, t, indent, child=""):
        big = any(t.endswith(x) for x in SCROLLING) or "Refresh" in t
        size = 'android:layout_height="0dp" android:layout_weight="1"' if big else 'android:layout_height="wrap_content"'
        if indent != "    ":
            size = 'android:layout_height="match_parent"'
        extra = ""
        simple = t.split(".")[-1]
        if simple == "Button" or t.endswith("Button") or simple in ("TextView", "CheckBox", "RadioButton") and i not in text_set[lay]:
            extra = ' android:text="%s"' % esc(BUTTON_TEXTS.get(i) or words(re.sub(r"^(btn|bt|tv|rb|cb)_?", "", i) or i))
        if i in hidden_in[lay]:
            extra += ' android:visibility="gone"'
        head = '%s<%s android:id="@+id/%s" android:layout_width="match_parent" %s%s' % (indent, t, i, size, extra)
        return head + (">\n%s%s</%s>\n" % (child, indent, t) if child else " />\n")

    for lay, vs in sorted(layout_views.items()):
        items = list(vs.items())
        # A pull-to-refresh layout holds the first list or scrolling view beside it.
        nested = {}
        for i, t in items:
            if "Refresh" in t:
                inner = next(((j, u) for j, u in items if j != i and j not in nested.values() and "Refresh" not in u
                              and any(u.endswith(x) for x in ("ListView", "GridView", "RecyclerView", "ScrollView", "WebView"))), None)
                if inner:
                    nested[i] = inner[0]
        body = []
        for i, t in items:
            if i in nested.values():
                continue
            child = element(lay, nested[i], vs[nested[i]], "        ") if i in nested else ""
            body.append(element(lay, i, t, "    ", child))
        write(RES + "/layout/%s.xml" % lay, '<LinearLayout %s\n    android:layout_width="match_parent" android:layout_height="match_parent"\n'
              '    android:orientation="vertical">\n%s</LinearLayout>\n' % (A, "".join(body)))

if __name__ == "__main__":
    main()
