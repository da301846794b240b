#!/usr/bin/env python3
"""View binding, as the Android build makes it: for each `<package>.databinding.<Name>Binding` that the sources
import, writes a Java class from res/layout/<name>.xml with a field for each view that has an id, `getRoot()`,
`inflate(...)` and `bind(View)`, implementing androidx.viewbinding.ViewBinding. Run by build/prepare.sh: viewbinding.py <sources dir> <res dir> <output dir>"""
import os, re, sys
import xml.etree.ElementTree as ET

SRC, RES, OUT = sys.argv[1:4]
A = "{http://schemas.android.com/apk/res/android}"
WIDGETS = {"View", "ViewStub", "SurfaceView", "TextureView"}

def view_class(tag):
    if "." in tag:
        return tag
    if tag in WIDGETS:
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag

def camel(name):
    parts = re.split(r"_+", name)
    return parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])

wanted = set()
for root, _, files in os.walk(SRC):
    for f in files:
        if f.endswith((".kt", ".java")):
            for m in re.finditer(r"import\s+([\w.]+)\.databinding\.(\w+)Binding\b",
                                 open(os.path.join(root, f), encoding="utf-8", errors="replace").read()):
                wanted.add((m.group(1), m.group(2)))

for pkg, name in sorted(wanted):
    layout = re.sub(r"(?<!^)([A-Z])", r"_\1", name).lower()
    path = os.path.join(RES, "layout", layout + ".xml")
    if not os.path.exists(path):
        continue
    tree = ET.parse(path).getroot()
    root_type = view_class(tree.tag)
    fields = []
    for el in tree.iter():
        vid = el.get(A + "id", "")
        if el is not tree and vid.startswith("@+id/") and el.tag not in ("include", "merge", "fragment"):
            fields.append((view_class(el.tag), vid[5:]))
    cls = name + "Binding"
    lines = [f"package {pkg}.databinding;", "",
             "import android.view.LayoutInflater;", "import android.view.View;", "import android.view.ViewGroup;", "",
             f"public final class {cls} implements androidx.viewbinding.ViewBinding {{",
             f"  private final {root_type} rootView;"]
    lines += [f"  public final {t} {camel(i)};" for t, i in fields]
    lines += ["", f"  private {cls}({root_type} rootView) {{", "    this.rootView = rootView;"]
    lines += [f"    this.{camel(i)} = rootView.findViewById({pkg}.R.id.{i});" for _, i in fields]
    lines += ["  }", "",
              "  @Override", f"  public {root_type} getRoot() {{ return rootView; }}", "",
              f"  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}", "",
              f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
              f"    View root = inflater.inflate({pkg}.R.layout.{layout}, parent, false);",
              "    if (attachToParent) parent.addView(root);",
              "    return bind(root);", "  }", "",
              f"  public static {cls} bind(View rootView) {{ return new {cls}(({root_type}) rootView); }}", "}", ""]
    d = os.path.join(OUT, *pkg.split("."), "databinding")
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, cls + ".java"), "w").write("\n".join(lines))
