%dw 2.0
output application/yaml
fun merge(base, override) =
    if (base is Object and override is Object)
        (base mapObject ((value, key) -> (key): if (override[key as String]?) merge(value, override[key as String]) else value))
            ++ (override filterObject ((value, key) -> !(base[key as String]?)))
    else if (base is Array and override is Array)
        (base map ((item) -> do {
            var overrideItems = override filter ((overrideItem) -> overrideItem.name == item.name)
            ---
            if (isEmpty(overrideItems)) item else merge(item, overrideItems[0])
        })) ++ (override filter ((overrideItem) -> !(base.name contains overrideItem.name)))
    else override
---
merge(merge(payload, overlay), { generatorName: generatorName })
